/*
 * Creates a GL texture and fills its level 0 from an ETC1 .pkm asset, returning the handle whether
 * or not the asset could be read.
 */
package ua.org.allevio.v1510.maze3d.common;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelper {

    // текстура ETC1 (.pkm) из assets; если не прочиталась, остается пустой
    public static int loadTextureETC1Assets(Context context, String assetName) {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        // The min filter must not use mipmaps, since only level 0 is uploaded; with a mipmap
        // filter the texture would be incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        try {
            InputStream input = context.getAssets().open(assetName);
            try {
                // Where the device lacks ETC1 support, ETC1Util decodes the data and uploads it as
                // RGB 565, the format and type given here.
                ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0,
                        GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            // On failure the handle still names a texture, bound but with no image.
            Log.e("read", "read error", e);
        }
        return textureHandle[0];
    }
}
