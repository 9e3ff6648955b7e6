package ua.org.allevio.v1510.maze3d;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The host's GLES20 that also notes every vertex buffer handed to the GPU, so a test sees which
 * meshes a frame draws.
 */
@Implements(GLES20.class)
public class DrawnBuffers extends ShadowGLES20 {
	public static final Set<Buffer> drawn = Collections.newSetFromMap(new IdentityHashMap<>());

	@Implementation
	protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
		drawn.add(ptr);
	}
}
