/*
 * Chains two filter passes from the shared framebuffer pool into a two-pass blur group. The
 * group's input enters the horizontal pass, whose output feeds slot 0 of the vertical pass, and
 * the vertical pass is the group's output. Both passes use one binding that maps inputImageTexture
 * to 0. setBlurRadius writes the same stride to both filters, and setSize resizes both passes and
 * gives each filter the matching resolution for its iResolution uniform.
 */
package app.render.blur;

import android.os.Bundle;

import app.gl.FilterPass;
import app.gl.group.GroupFilter;
import app.gl.pool.FramebufferPool;

public class BlurGroupFilter extends GroupFilter {
    
    private final FilterPass<BlurHorizontalFilter> horizontalBlur;
    private final FilterPass<BlurVerticalFilter> verticalBlur;
    
    public BlurGroupFilter(FramebufferPool framebufferPool) {
        super(framebufferPool);
    
        Bundle binding = new Bundle();
        binding.putInt("inputImageTexture", 0);
    
        BlurHorizontalFilter blurH = new BlurHorizontalFilter(1f);
        horizontalBlur = new FilterPass<>(framebufferPool, blurH, binding);
    
        BlurVerticalFilter blurV = new BlurVerticalFilter(1f);
        verticalBlur = new FilterPass<>(framebufferPool, blurV, binding);
    
        addPass(horizontalBlur, true);
        addPass(verticalBlur, false);
    
        horizontalBlur.connectTo(verticalBlur, 0);
        setOutputPass(verticalBlur);
        setInputPass(horizontalBlur, 0, 0);
    }
    
    public void setBlurRadius(float blurRadius) {
        horizontalBlur.getFilter().setStride(blurRadius);
        verticalBlur.getFilter().setStride(blurRadius);
    }
    
    @Override
    public void release() {
        super.release();
        horizontalBlur.release();
        verticalBlur.release();
    }
    
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        horizontalBlur.setSize(width, height);
        verticalBlur.setSize(width, height);
        horizontalBlur.getFilter().setResolution(width, height);
        verticalBlur.getFilter().setResolution(width, height);
    }
    
}
