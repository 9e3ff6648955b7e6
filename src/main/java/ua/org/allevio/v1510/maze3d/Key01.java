/*
 * Draws a key at a world position, turned about the z axis, in one of four colour textures read
 * from assets. load_Key01 and loadGLTexture must both run before draw.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.Matrix;

/** A key spinning about the vertical axis; texture 0..3 = yellow, green, red, blue. */
public class Key01 {
    private static final String[] COLOURS = {"yellow", "green", "red", "blue"};
    private final Mesh mesh;
    private final int[] textures = new int[COLOURS.length];

    public Key01(Context context) {
        mesh = new Mesh(context);
    }

    public void load_Key01() {
        mesh.load("key01");
    }

    public void loadGLTexture() {
        for (int i = 0; i < COLOURS.length; i++) textures[i] = mesh.texture("key01_" + COLOURS[i] + ".pkm");
    }

    public void draw(float x, float y, float z, float angle, int texture) {
        Matrix.rotateM(mesh.at(x, y, z), 0, angle, 0f, 0f, 1f);
        // texture indexes the handles in COLOURS order, so only 0..3 are valid; any other value
        // throws.
        mesh.draw(textures[texture]);
    }
}
