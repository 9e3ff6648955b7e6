/*
 * Reads a raw resource, here shader source, into one string, line by line.
 */
package ua.org.allevio.v1510.maze3d.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReader {

    // текст из res/raw (шейдеры)
    public static String readTextFileFromRawResource(Context context, int resourceId) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(resourceId)));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so each is put back; GLSL needs them to end //
                // comments and # directives.
                text.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            // On a read error it is logged and the text read so far, possibly empty, is returned.
            Log.e("read", "read error", e);
        }
        return text.toString();
    }
}
