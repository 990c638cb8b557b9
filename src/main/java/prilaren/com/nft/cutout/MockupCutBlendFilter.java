/*
 * Builds a mockup cutout by running three blend passes over a result texture and a template
 * texture. It then draws the template, the raw result and the blended image together through
 * CutWithMaskFilter at the caller's alpha. All GL objects are created lazily on the first render,
 * so render must run with a current GL context. setSize must be called first, because every pass
 * uses the inherited width and height.
 */
package prilaren.com.nft.cutout;

import android.opengl.GLES20;

import prilaren.com.nft.render.filter.BlendFilter;
import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class MockupCutBlendFilter extends FilterBase{

    CutWithMaskFilter maskFilter;
    BlendFilter multiplyBlend, linearBurnBlend,hardLightBlend;
    FrameBuffer2 frameBuffer1,frameBuffer2;

    @Override
    public void render(int templateTex, int resTex, float alpha) {

            if(multiplyBlend == null){
                multiplyBlend = new BlendFilter(BlendFilter.BlendMode.MULTIPLY);
            }
            if(linearBurnBlend == null){
                linearBurnBlend = new BlendFilter(BlendFilter.BlendMode.LINEARBURN);
            }

            if(hardLightBlend == null){
                hardLightBlend = new BlendFilter(BlendFilter.BlendMode.HARDLIGHT);
            }

            if(maskFilter == null) {
                maskFilter = new CutWithMaskFilter();
            }
            if(frameBuffer1 == null) {
                frameBuffer1 = new FrameBuffer2();
            }
            if(frameBuffer2== null) {
                frameBuffer2 = new FrameBuffer2();
            }

            //生成multiply的图
            frameBuffer2.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            multiplyBlend.render(resTex, templateTex, 0.6f);
            int multiply = frameBuffer2.getOutputTexture();

            // The passes alternate between the two framebuffers. The multiply output in
            // frameBuffer2 is read here before the hard light pass writes to frameBuffer2 again,
            // so this order must be kept.
            frameBuffer1.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            linearBurnBlend.render(multiply, templateTex,0.6f);
            int linearBurn = frameBuffer1.getOutputTexture();

            frameBuffer2.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            hardLightBlend.render(linearBurn, templateTex, 0.15f);
            int souce = frameBuffer2.getOutputTexture();

        GLES20.glViewport(0, 0, width, height);
        maskFilter.setOpacity(alpha);
        // The template goes to unit 0, the raw result to unit 1 and the blended texture to unit 2;
        // the null buffers select the full-screen defaults.
        maskFilter.draw(templateTex,resTex, souce,  null,null,null);
    }

    @Override
    public void release(){
        if(maskFilter != null) {
            maskFilter.release();
        }

        if(multiplyBlend != null){
            multiplyBlend.release();
        }
        if(linearBurnBlend != null){
            linearBurnBlend.release();
        }
        if(hardLightBlend != null){
            hardLightBlend.release();
        }

        if(frameBuffer1 != null) {
            frameBuffer1.release();
        }
        if(frameBuffer2 != null) {
            frameBuffer2.release();
        }

        super.release();
    }
}
