package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.Matrix;

/** A ball of radius 0.4 rolling along its heading (degrees, 0 faces +y, 90 faces +x). */
public class Stoneball01 {
    private final Mesh mesh;
    private int texture;

    public Stoneball01(Context context) {
        mesh = new Mesh(context);
    }

    public void load_Stoneball01() {
        mesh.load("stoneball01");
    }

    public void loadGLTexture_a() {
        texture = mesh.texture("stoneball01.pkm");
    }

    /** A growing roll angle rolls it forward: the axis is up x heading, (-cos h, sin h, 0). */
    public void draw(float x, float y, float z, float roll, float heading) {
        double h = Math.toRadians(heading);
        Matrix.rotateM(mesh.at(x, y, z), 0, roll, (float) -Math.cos(h), (float) Math.sin(h), 0f);
        mesh.draw(texture);
    }
}
