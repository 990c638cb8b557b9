package app.gl;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.gl.filter.base.ShaderProgram;
import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import core.media.engine.gl.target.Texture;

/**
 * One pass of a GroupFilter: its filter draws the inputs (bound to samplers by the binding, name ->
 * input index) into a pooled framebuffer, or into the group's target for the output pass.
 */
public class FilterPass<T extends ShaderProgram> {

    private final FramebufferPool pool;
    private final T filter;
    private final Bundle binding;
    private final Map<Integer, Texture> inputs = new HashMap<>();
    private FilterPass<?> next;
    private int nextInput;
    private FrameBuffer output;
    private int width;
    private int height;

    public FilterPass(FramebufferPool pool, T filter, Bundle binding) {
        this.pool = pool;
        this.filter = filter;
        this.binding = binding;
    }

    public T getFilter() {
        return filter;
    }

    /** This pass's output becomes input inputIndex of next. */
    public void connectTo(FilterPass<?> next, int inputIndex) {
        this.next = next;
        this.nextInput = inputIndex;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setInput(int index, Texture texture) {
        inputs.put(index, texture);
    }

    /** Draws into target, or into a pooled buffer handed on to the connected pass. */
    public void render(FrameBuffer target) {
        FrameBuffer dst = target;
        if (dst == null) {
            dst = pool.obtainSized(1, width, height, "FilterPass");
            output = dst;
        }
        filter.use();
        filter.setViewport(0, 0, width, height);
        int slot = 0;
        for (String name : binding.keySet()) {
            Texture texture = inputs.get(binding.getInt(name));
            if (texture == null) continue;
            android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0 + slot);
            android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, texture.id());
            filter.setUniform1i(name, slot);
            slot++;
        }
        android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
        filter.drawTo(dst);
        filter.endDraw();
        if (next != null && target == null) {
            next.setInput(nextInput, dst.getTexture());
        }
    }

    /** Returns the pass's pooled buffer once the group has finished with it. */
    public void recycleOutput() {
        if (output != null) {
            pool.release(output);
            output = null;
        }
    }

    public void release() {
        recycleOutput();
        filter.destroy();
    }
}
