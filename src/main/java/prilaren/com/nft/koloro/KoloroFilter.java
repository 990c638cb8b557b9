/*
 * Adds a glow to an image. A glow pass renders into frameBuffer1, the glow texture is blurred by
 * the two-pass KoloroBlurFilter when strength is not near zero, and KoloroScreenBlendFilter
 * screen-blends that result over the original texture. One strength value in 0..1 drives both the
 * glow and the blend and also decides whether the blur runs. Child filters are created in the
 * constructor, initialized in onInit and resized in onOutputSizeChanged, so init must come before
 * draw.
 */
package prilaren.com.nft.koloro;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GpuFilter;
import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class KoloroFilter extends GpuFilter {

    private KoloroGlowFilter glowFilter;
    private KoloroBlurFilter blurFilter;
    private KoloroScreenBlendFilter screenBlendFilter;
    private FrameBuffer2 frameBuffer1;
    private FrameBuffer2 frameBuffer2;

    private float strength = 0f;

    private void setStrength(float strength) {
        this.strength = clamp(strength, 0, 1);
    }

    /**
     * Strength below 0.01 counts as zero: 0.005 skips the blur, while 0.02 runs it.
     */
    public boolean isZero() {
        return Math.abs(strength - 0) < 0.01f;
    }

    public KoloroFilter() {
        super();
        glowFilter = new KoloroGlowFilter();
        blurFilter = new KoloroBlurFilter();
        screenBlendFilter = new KoloroScreenBlendFilter();
        frameBuffer1 = new FrameBuffer2();
        frameBuffer2 = new FrameBuffer2();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (glowFilter != null) {
            glowFilter.release();
        }
        if (blurFilter != null) {
            blurFilter.release();
        }
        if (screenBlendFilter != null) {
            screenBlendFilter.release();
        }
        if (frameBuffer1 != null) {
            frameBuffer1.release();
        }
        if (frameBuffer2 != null) {
            frameBuffer2.release();
        }
    }

    @Override
    public int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The glow output is captured from frameBuffer1 and then used as the blur input.
        frameBuffer1.setSize(width, height);
        useProgram();
        glowFilter.setStrength(strength);
        glowFilter.draw(texture, cubeBuffer, textureBuffer);
        int glowTexture = frameBuffer1.getTexture();
        frameBuffer1.unbind();

        int resultTex = glowTexture;
        if (!isZero()) {
            // Stride is set to a fixed 2 on every draw.
            blurFilter.setStride(2);
            resultTex = blurFilter.draw(resultTex, cubeBuffer, textureBuffer);
        }
        screenBlendFilter.setStrength(strength);
        screenBlendFilter.setSecondTexture(resultTex);
        // The original texture is the first input and the blurred glow the second; the result is
        // whatever the screen blend's draw returns.
        return screenBlendFilter.draw(texture, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        if (glowFilter != null) {
            glowFilter.init();
        }
        if (blurFilter != null) {
            blurFilter.init();
        }
        if (screenBlendFilter != null) {
            screenBlendFilter.init();
        }
        initialized = true;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (glowFilter != null) {
            glowFilter.onOutputSizeChanged(width, height);
        }
        if (blurFilter != null) {
            blurFilter.onOutputSizeChanged(width, height);
        }
        if (screenBlendFilter != null) {
            screenBlendFilter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void setIntensity(float intensity) {
        // The value is passed straight to setStrength. Values of 1 or more become 1.
        setStrength(intensity);
    }

    @Override
    public void setProgress(float progress) {
        // Maps progress 1..4 onto 0..1: progress 2.5 gives 0.5. Progress 1 gives 0, which also
        // skips the blur.
        setIntensity((progress - 1) / 3);
    }
}
