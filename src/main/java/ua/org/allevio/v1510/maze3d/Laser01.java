/*
 * Draws a mesh at a point, turned by orientation degrees about the z axis. The protected
 * constructor lets a subclass reuse this with its own mesh; load the mesh and the texture before
 * drawing.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.Matrix;

/** The laser emitter, a small box on the wall, turned counter-clockwise about z by orientation. */
public class Laser01 {
    private final Mesh mesh;
    /**
     * The name picks both the mesh asset files and the texture, name + ".pkm".
     */
    private final String name;
    private int texture;

    public Laser01(Context context) {
        this(context, "laser01");
    }

    protected Laser01(Context context, String name) {
        mesh = new Mesh(context);
        this.name = name;
    }

    public void load_Laser01() {
        mesh.load(name);
    }

    public void loadGLTexture_a(Context context) {
        texture = mesh.texture(name + ".pkm");
    }

    public void draw(float x, float y, float z, float orientation) {
        Matrix.rotateM(mesh.at(x, y, z), 0, orientation, 0f, 0f, 1f);
        mesh.draw(texture);
    }
}
