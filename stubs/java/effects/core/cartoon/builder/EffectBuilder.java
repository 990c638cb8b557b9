/**
 * Stand-in for the cartoon effect engine's builder. The engine renders into the current GL
 * buffer; it cannot be had here, so the built effect draws nothing.
 */
package effects.core.cartoon.builder;

import android.content.Context;
import android.graphics.Bitmap;

import effects.core.cartoon.params.CartoonParams;

public class EffectBuilder implements Runnable {
    private EffectBuilder() {
    }

    public static EffectBuilder build(String name, Context context, CartoonParams params, Bitmap input) {
        return new EffectBuilder();
    }

    @Override
    public void run() {
    }
}
