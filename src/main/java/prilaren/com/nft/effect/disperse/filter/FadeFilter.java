/*
 * Draws the base pass: it clears the target to transparent black, then blends the picture towards
 * ImageProcessor's filled background wherever the move mask has alpha, scaled by params[3]. It
 * reads the static textures that ImageProcessor.prepare uploads. Until both of them are nonzero,
 * it draws the plain picture. The program is built on the first draw, so drawTexture and release
 * must run on the GL thread.
 */
package prilaren.com.nft.effect.disperse.filter;

import android.opengl.GLES20;

import prilaren.com.nft.effect.disperse.process.ImageProcessor;

/**
 * The base pass: the picture, with the part of the subject that breaks away faded into the
 * filled background by the fade value ([3]).
 */
public class FadeFilter {
    private static final String VERTEX = "attribute vec2 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=vec4(aPos,0.0,1.0);vTex=aTex;}";
    /**
     * m is the move-mask alpha times the fade. For example, alpha 1.0 with fade 0.5 gives an even
     * mix of picture and background, and alpha 0 keeps the picture.
     */
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D uImage;uniform sampler2D uBack;"
            + "uniform sampler2D uMove;uniform float uFade;varying vec2 vTex;"
            + "void main(){float m=texture2D(uMove,vTex).a*uFade;"
            + "gl_FragColor=mix(texture2D(uImage,vTex),texture2D(uBack,vTex),m);}";
    private GlProgram program;
    /**
     * Only index 3 (the fade) is read by this pass.
     */
    private float[] params = {0, 0, 0.5f, 1, 1, 0};

    public void setParams(float[] params) {
        this.params = params;
    }

    public void drawTexture(int imageTexture, int width, int height) {
        if (program == null) program = new GlProgram(VERTEX, FRAGMENT);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        program.use();
        program.texture("uImage", 0, imageTexture);
        // When either shared texture is missing, the picture is bound on all three units and uFade
        // is forced to 0, which makes m zero so the output is the picture itself.
        boolean prepared = ImageProcessor.backgroundTexture != 0 && ImageProcessor.moveTexture != 0;
        program.texture("uBack", 1, prepared ? ImageProcessor.backgroundTexture : imageTexture);
        program.texture("uMove", 2, prepared ? ImageProcessor.moveTexture : imageTexture);
        GLES20.glUniform1f(program.uniform("uFade"), prepared ? params[3] : 0f);
        program.drawQuad();
    }

    public void release() {
        if (program != null) program.release();
        program = null;
    }
}
