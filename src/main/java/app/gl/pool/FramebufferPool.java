/*
 * Adds framebuffer obtain and release calls, keyed by filter mode and size plus a label, to the
 * texture pool contract.
 */
package app.gl.pool;

import androidx.annotation.NonNull;

import app.gl.texture.FrameBuffer;

import com.prilaren.vavcomposition.utils.entity.TargetSize;

public interface FramebufferPool extends TexturePool {
    FrameBuffer obtain(int filterMode, TargetSize targetSize, String label);
    void release(@NonNull FrameBuffer framebuffer);

    FrameBuffer obtainSized(int filterMode, int width, int height, String label);
}
