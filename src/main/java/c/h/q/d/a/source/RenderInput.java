/*
 * A tagged render input. Types 0 and 1 carry a FrameBuffer, and type 2 carries EffectParams.
 * create sends each type to its factory and throws for any other type.
 */
package c.h.q.d.a.source;

import app.gl.texture.FrameBuffer;
import app.effect.motionblur.EffectParams;

public class RenderInput {

    /**
     *  0、1: 使用 source
     *  2: 使用 context
     */
    private int type;

    private FrameBuffer source;

    private EffectParams context;

    public static RenderInput create(int type, FrameBuffer source, EffectParams context) {
        if (type == 0 || type == 1) {
            return ofSource(type, source);
        } else if (type == 2) {
            return forContext(context);
        }
        throw new RuntimeException("??? should not reach here.");
    }

    public static RenderInput forContext(EffectParams context) {
        RenderInput input = new RenderInput();
        input.type = 2;
        input.context = context;
        return input;
    }

    public static RenderInput ofSource(int type,FrameBuffer source) {
        if (type == 1 || type == 0) {
            RenderInput input = new RenderInput();
            input.type = type;
            input.source = source;
            return input;
        }
        throw new RuntimeException("???");
    }

    /**
     * Only type 2 is checked. A null source on types 0 and 1 passes.
     */
    public void validate() {
        if (type == 2 && context == null) {
            throw new IllegalStateException("???");
        }
    }

    public EffectParams getContext() {
        return this.context;
    }


    public FrameBuffer getSource() {
        if (type == 2) {
            // Throwing null raises a NullPointerException, so asking a type 2 input for its source
            // fails.
            throw null;
        }
        return this.source;
    }

}
