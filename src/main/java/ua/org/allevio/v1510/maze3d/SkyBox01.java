/*
 * Draws the skybox01 mesh as a box around the camera with a texture named by the constructor, so a
 * subclass can swap only the picture.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;

/** A textured box around the camera, seen from inside. */
public class SkyBox01 {
    private final Mesh mesh;
    private final String textureFile;
    private int texture;

    public SkyBox01(Context context) {
        this(context, "skybox01.pkm");
    }

    protected SkyBox01(Context context, String textureFile) {
        mesh = new Mesh(context);
        this.textureFile = textureFile;
    }

    public void load_SkyBox01() {
        mesh.load("skybox01");
    }

    public void loadGLTexture_SkyBox() {
        texture = mesh.texture(textureFile);
    }

    public void draw() {
        // Moving the box to the eye each frame keeps it centred on the camera, so walking never
        // brings its walls nearer.
        mesh.at(GLSurfaceView.eyeX, GLSurfaceView.eyeY, GLSurfaceView.eyeZ);
        mesh.draw(texture);
    }
}
