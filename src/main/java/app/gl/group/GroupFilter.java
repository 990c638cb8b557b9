/*
 * Runs a chain of filter passes for one frame. renderTo fetches the texture of the chosen group
 * input and hands it to the input pass. It then renders every pass in list order, and only the
 * output pass gets the caller's target. After that it recycles each pass's output and gives the
 * input texture back. The stored width and height are only kept here.
 */
package app.gl.group;

import java.util.ArrayList;
import java.util.List;

import app.gl.FilterPass;
import app.gl.input.TextureInput;
import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import core.media.engine.gl.target.Texture;

/**
 * Passes run in the order added; group inputs feed the input pass, each pass feeds the one it is
 * connected to, and the output pass draws into the target of renderTo.
 */
public class GroupFilter {

    protected final FramebufferPool pool;
    private final List<FilterPass<?>> passes = new ArrayList<>();
    private final List<TextureInput> inputs = new ArrayList<>();
    private FilterPass<?> inputPass;
    /**
     * inputIndex picks the entry of inputs that is read; passInputIndex is the input slot on
     * inputPass that receives its texture.
     */
    private int inputIndex;
    private int passInputIndex;
    private FilterPass<?> outputPass;
    private int width;
    private int height;

    public GroupFilter(FramebufferPool pool) {
        this.pool = pool;
    }

    /** first: the pass runs before those already added. */
    public void addPass(FilterPass<?> pass, boolean first) {
        if (first) {
            passes.add(0, pass);
        } else {
            passes.add(pass);
        }
    }

    public void setInputPass(FilterPass<?> pass, int groupInput, int passInput) {
        inputPass = pass;
        inputIndex = groupInput;
        passInputIndex = passInput;
    }

    public void setOutputPass(FilterPass<?> pass) {
        outputPass = pass;
    }

    public void setInput(int index, TextureInput input) {
        // Pads with nulls so any index can be set; setInput(2, x) on an empty list adds three
        // nulls, then replaces the last.
        while (inputs.size() <= index) {
            inputs.add(null);
        }
        inputs.set(index, input);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void renderTo(FrameBuffer target) {
        // An unset or null input yields no texture, and the input pass then keeps whatever input
        // it had before.
        TextureInput input = inputIndex < inputs.size() ? inputs.get(inputIndex) : null;
        Texture texture = input != null ? input.obtain() : null;
        if (inputPass != null && texture != null) {
            inputPass.setInput(passInputIndex, texture);
        }
        for (FilterPass<?> pass : passes) {
            // Every pass except the output pass gets a null target.
            pass.render(pass == outputPass ? target : null);
        }
        // Outputs are recycled only once the whole chain has rendered, not pass by pass.
        for (FilterPass<?> pass : passes) {
            pass.recycleOutput();
        }
        // The same texture that obtain returned goes back, even if it was null.
        if (input != null) {
            input.recycle(texture);
        }
    }

    public void release() {
        // Only the inputs are dropped; passes and the input and output pass settings stay.
        inputs.clear();
    }
}
