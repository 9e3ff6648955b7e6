/*
 * Compiles GLSL shaders and links them into a program, logging the GL info log and returning 0 on
 * any failure. The handles from compileShader feed createAndLinkProgram, which binds attribute
 * names to indices before linking.
 */
package ua.org.allevio.v1510.maze3d.common;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderHelper {

    // компиляция шейдера; 0 при ошибке
    public static int compileShader(int shaderType, String source) {
        int shaderHandle = GLES20.glCreateShader(shaderType);
        // A 0 handle means GL could not create the shader object.
        if (shaderHandle == 0) {
            Log.e("shader", "glCreateShader failed");
            return 0;
        }
        GLES20.glShaderSource(shaderHandle, source);
        GLES20.glCompileShader(shaderHandle);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile deletes the shader, so its handle is not left behind, and 0 goes back
        // to the caller.
        if (status[0] == 0) {
            Log.e("shader", "compile error: " + GLES20.glGetShaderInfoLog(shaderHandle));
            GLES20.glDeleteShader(shaderHandle);
            return 0;
        }
        return shaderHandle;
    }

    // сборка программы; атрибуты получают индексы 0, 1, 2 ... по порядку
    public static int createAndLinkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes) {
        int programHandle = GLES20.glCreateProgram();
        if (programHandle == 0) {
            Log.e("shader", "glCreateProgram failed");
            return 0;
        }
        // A 0 handle from a failed compile cannot be attached, so the link below fails and that
        // failure also ends in a 0 return.
        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);
        // Binding only takes effect at link time, so it must come first; with Mesh's list
        // a_Position gets 0, a_Normal 1 and a_TexCoordinate 2.
        for (int i = 0; i < attributes.length; i++) {
            GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
        }
        GLES20.glLinkProgram(programHandle);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
        // On failure the program is deleted and 0 returned; the shaders passed in are left as they
        // are.
        if (status[0] == 0) {
            Log.e("shader", "link error: " + GLES20.glGetProgramInfoLog(programHandle));
            GLES20.glDeleteProgram(programHandle);
            return 0;
        }
        return programHandle;
    }
}
