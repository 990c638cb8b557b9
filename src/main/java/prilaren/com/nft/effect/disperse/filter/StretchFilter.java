package prilaren.com.nft.effect.disperse.filter;

import android.opengl.GLES20;

/**
 * The stretch pass: on a cleared target, the shards in the source's colours, each with a trail
 * back towards where it left that is as long and as strong as the stretch value ([1]).
 */
public class StretchFilter extends ShardFilter {
    private static final int TRAIL_STEPS = 6;

    public void drawWithShape(int srcTexture, int shapeTexture, int width, int height) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        float stretch = params[1];
        for (int k = TRAIL_STEPS; k >= 1 && stretch > 0f; k--) {
            float back = stretch * k / (TRAIL_STEPS + 1f);
            drawShards(srcTexture, shapeTexture, TRAVEL * (1f - back), stretch * (1f - k / (TRAIL_STEPS + 1f)));
        }
        drawShards(srcTexture, shapeTexture, TRAVEL, 1f);
    }
}
