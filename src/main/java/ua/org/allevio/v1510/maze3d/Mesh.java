package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import ua.org.allevio.v1510.maze3d.common.RawResourceReader;
import ua.org.allevio.v1510.maze3d.common.ShaderHelper;
import ua.org.allevio.v1510.maze3d.common.TextureHelper;

/**
 * One textured mesh drawn as Door01 draws its door: "<name>_data.txt" ("x y z nx ny nz u v" a
 * vertex) and "<name>_treugs.txt" ("3 a b c" a triangle) from assets, of any size, with the
 * shared per-pixel shaders. Callers set {@link #at} (then rotate it) and call {@link #draw}.
 */
class Mesh {
    private final Context context;
    private final float[] model = new float[16], mv = new float[16], mvp = new float[16];
    private FloatBuffer pos, nor, tex;
    private int count, program;

    Mesh(Context context) {
        this.context = context;
    }

    int texture(String file) {
        return TextureHelper.loadTextureETC1Assets(context, file);
    }

    /** Reads the mesh and builds the program for the current level (level 4 has its own shader). */
    void load(String name) {
        try {
            List<float[]> v = read(name + "_data.txt"), t = read(name + "_treugs.txt");
            count = 3 * t.size();
            pos = buffer(3 * count);
            nor = buffer(3 * count);
            tex = buffer(2 * count);
            for (float[] tri : t) {
                for (int k = 1; k <= 3; k++) { // the first number of a triangle line is skipped
                    float[] p = v.get((int) tri[k]);
                    pos.put(p, 0, 3);
                    nor.put(p, 3, 3);
                    tex.put(p, 6, 2);
                }
            }
        } catch (Exception e) {
            Log.e("read", "read error", e);
            return;
        }
        int fragment = GLSurfaceView.num_level == 4 ? R.raw.per_pixel_fragment_shader_tex_and_light_level_4
                : R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3;
        program = ShaderHelper.createAndLinkProgram(
                ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER,
                        RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_vertex_shader_tex_and_light)),
                ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER,
                        RawResourceReader.readTextFileFromRawResource(context, fragment)),
                new String[] {"a_Position", "a_Normal", "a_TexCoordinate"});
    }

    /** Resets the model matrix to a translation and returns it for further rotation. */
    float[] at(float x, float y, float z) {
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, x, y, z);
        return model;
    }

    /** Draws with the model matrix from {@link #at} and the given texture handle. */
    void draw(int texture) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0);
        attrib("a_Position", 3, pos);
        attrib("a_Normal", 3, nor);
        attrib("a_TexCoordinate", 2, tex);
        Matrix.multiplyMM(mv, 0, GLSurfaceView.mViewMatrix, 0, model, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_MVMatrix"), 1, false, mv, 0);
        Matrix.multiplyMM(mvp, 0, GLSurfaceView.mProjectionMatrix, 0, mv, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_MVPMatrix"), 1, false, mvp, 0);
        float[] light = GLSurfaceView.mLightPosInEyeSpace;
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_LightPos"), light[0], light[1], light[2]);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    private void attrib(String name, int size, Buffer data) {
        int handle = GLES20.glGetAttribLocation(program, name);
        data.position(0);
        GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, data);
        GLES20.glEnableVertexAttribArray(handle);
    }

    private static FloatBuffer buffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** The numeric lines of an asset; blank, "//" and word lines (as Door01 allows) are skipped. */
    private List<float[]> read(String file) throws IOException {
        List<float[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file)))) {
            for (String line; (line = in.readLine()) != null; ) {
                String s = line.trim();
                if (s.isEmpty() || s.startsWith("//") || Character.isLetter(s.charAt(0))) continue;
                String[] t = s.split("\\s+");
                float[] row = new float[t.length];
                for (int i = 0; i < t.length; i++) row[i] = Float.parseFloat(t[i]);
                rows.add(row);
            }
        }
        return rows;
    }
}
