/*
 * Draws the spheresolid01 mesh at a point, turned by angle degrees about z; load_SphereSolid01 and
 * loadGLTexture must run first.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.Matrix;

/** A solid spinning about the vertical axis. */
public class SphereSolid01 {
    private final Mesh mesh;
    private int texture;

    public SphereSolid01(Context context) {
        mesh = new Mesh(context);
    }

    public void load_SphereSolid01() {
        mesh.load("spheresolid01");
    }

    public void loadGLTexture() {
        texture = mesh.texture("spheresolid01.pkm");
    }

    public void draw(float x, float y, float z, float angle) {
        // at resets the matrix to the translation, so the turn is about the object's own centre.
        Matrix.rotateM(mesh.at(x, y, z), 0, angle, 0f, 0f, 1f);
        mesh.draw(texture);
    }
}
