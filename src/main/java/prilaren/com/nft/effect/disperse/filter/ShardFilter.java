package prilaren.com.nft.effect.disperse.filter;

import android.opengl.GLES20;

import prilaren.com.nft.effect.disperse.process.ImageProcessor;

/**
 * Draws the shards that ImageProcessor laid out as point sprites in the shape of a shard texture,
 * coloured from a source texture at the point each shard left. The tool values are read from
 * params: [1] stretch, [2] size, [3] fade, [4], [5] the point the shards fly to (-1..1).
 */
abstract class ShardFilter {
    private static final String VERTEX = "attribute vec3 aShard;uniform vec2 uDir;uniform float uTravel;"
            + "uniform float uSize;varying vec2 vOrigin;varying float vT;"
            + "void main(){vec2 o=vec2(aShard.x*2.0-1.0,1.0-aShard.y*2.0);float t=aShard.z*uTravel;"
            + "gl_Position=vec4(mix(o,uDir,t),0.0,1.0);gl_PointSize=uSize*(1.0-0.5*t);vOrigin=aShard.xy;vT=t;}";
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D uSrc;uniform sampler2D uShape;"
            + "uniform float uFade;uniform float uAlpha;varying vec2 vOrigin;varying float vT;"
            + "void main(){float a=texture2D(uShape,gl_PointCoord).a*uAlpha*(1.0-uFade*vT);"
            + "vec4 c=texture2D(uSrc,vOrigin);gl_FragColor=vec4(c.rgb,1.0)*c.a*a;}";
    /** How far along the way to the target point the farthest shard gets. */
    static final float TRAVEL = 0.6f;

    private GlProgram program;
    protected float[] params = {0, 0, 0.5f, 1, 1, 0};
    protected float pointSize = 1f;
    protected int shapeIndex;

    /** Keeps the array itself, so later edits to it apply without another call. */
    public void setParams(float[] params) {
        this.params = params;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public void setShapeIndex(int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }

    /** Draws the shards, each travel of its way (0 leaves them in place), at alpha. */
    protected void drawShards(int srcTexture, int shapeTexture, float travel, float alpha) {
        if (ImageProcessor.shards == null || ImageProcessor.shardCount == 0) return;
        if (program == null) program = new GlProgram(VERTEX, FRAGMENT);
        program.use();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program.attribute("aShard", ImageProcessor.shards, 3, 3, 0);
        GLES20.glUniform2f(program.uniform("uDir"), params[4], params[5]);
        GLES20.glUniform1f(program.uniform("uTravel"), travel);
        GLES20.glUniform1f(program.uniform("uSize"), pointSize * (2f + 10f * params[2]));
        GLES20.glUniform1f(program.uniform("uFade"), params[3]);
        GLES20.glUniform1f(program.uniform("uAlpha"), alpha);
        program.texture("uSrc", 0, srcTexture);
        program.texture("uShape", 1, shapeTexture);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, ImageProcessor.shardCount);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        if (program != null) program.release();
        program = null;
    }
}
