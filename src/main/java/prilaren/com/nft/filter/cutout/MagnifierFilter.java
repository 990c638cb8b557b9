/*
 * Stacks three textures with premultiplied "over": the source over the background, then the layer
 * over that result. It draws a four-vertex strip from the caller's buffers, so each buffer needs
 * at least four vertices. The background and source share one set of coordinates, and the layer
 * has its own. The program is built on the first draw, on the GL thread.
 */
package prilaren.com.nft.filter.cutout;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.effect.disperse.filter.GlProgram;

/**
 * Draws the cut-out magnifier: the source picture with the cut-out layer over it, on the
 * transparency background. A source of -1 leaves the picture out.
 */
public class MagnifierFilter {
    private static final String VERTEX = "attribute vec2 aPos;attribute vec2 aTex;attribute vec2 aTex2;"
            + "varying vec2 vTex;varying vec2 vTex2;void main(){gl_Position=vec4(aPos,0.0,1.0);vTex=aTex;vTex2=aTex2;}";
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D uSource;uniform sampler2D uLayer;"
            + "uniform sampler2D uBack;uniform float uHasSource;varying vec2 vTex;varying vec2 vTex2;"
            + "void main(){vec4 b=texture2D(uBack,vTex);vec4 s=texture2D(uSource,vTex)*uHasSource;"
            + "vec4 l=texture2D(uLayer,vTex2);vec4 c=s+b*(1.0-s.a);gl_FragColor=l+c*(1.0-l.a);}";
    private GlProgram program;

    public void draw(int sourceTexture, int layerTexture, int backgroundTexture,
                     FloatBuffer vertexBuffer, FloatBuffer textureBuffer, FloatBuffer layerTextureBuffer) {
        if (program == null) program = new GlProgram(VERTEX, FRAGMENT);
        program.use();
        // Each buffer holds exactly two floats per vertex, read from its start.
        program.attribute("aPos", vertexBuffer, 2, 2, 0);
        program.attribute("aTex", textureBuffer, 2, 2, 0);
        program.attribute("aTex2", layerTextureBuffer, 2, 2, 0);
        // A negative source binds texture 0 and sets uHasSource to 0, which zeroes the source
        // sample. For a source of -1, c is then just the background under the layer.
        program.texture("uSource", 0, Math.max(sourceTexture, 0));
        program.texture("uLayer", 1, layerTexture);
        program.texture("uBack", 2, backgroundTexture);
        GLES20.glUniform1f(program.uniform("uHasSource"), sourceTexture >= 0 ? 1f : 0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Leaves unit 0 active for whatever binds next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        if (program != null) program.release();
        program = null;
    }
}
