/*
 * Warps a texture onto a four-point quad after a crop pass. The constructor reads the first four
 * points and builds a column-major perspective matrix from the unit square to that quad. It
 * inverts the matrix and gives the inverse to a TransformFilter, next to a CropFilter that holds
 * the two ratios. The four-argument render initializes both filters on first use, resizes them to
 * the render size, then draws the crop pass followed by the warp pass. The one-argument render
 * destroys both filters and nulls them, and isReady returns false.
 */
package prilaren.com.nft.mockup;

import android.graphics.PointF;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import app.render.filter.FilterBase;
import core.media.engine.gl.GlState;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.gl.pool.FramebufferPool;

import java.util.List;

import prilaren.com.nft.mockup.gl.CropFilter;
import prilaren.com.nft.mockup.gl.TransformFilter;
import prilaren.com.nft.utils.GeometryUtils;

public class MockupWarpFilter extends FilterBase {

    /**
     * Holds the inverse of the matrix that computeWarpMatrix returns, not the matrix itself.
     */
    private TransformFilter warpFilter;
    private CropFilter cropFilter;

    public MockupWarpFilter(float wCropRatio, float hCropRatio, List<PointF> vertexPoints) {
        cropFilter = new CropFilter(wCropRatio, hCropRatio);

        // Flattens the points into x,y pairs, so p0..p3 become pointArray[0..7]. Only the first
        // four points are read below. Fewer than four makes pointArray[7] throw
        // ArrayIndexOutOfBoundsException, and any extra points are ignored.
        int size = vertexPoints.size();
        float[] pointArray = new float[2 * size];
        for (int i = 0; i < size; i++) {
            PointF p = vertexPoints.get(i);
            pointArray[2 * i] = p.x;
            pointArray[2 * i + 1] = p.y;
        }

        // The source is the unit square at the origin, so inside computeWarpMatrix x and y are 0
        // and width and height are 1.
        float[] warpArray = computeWarpMatrix(new GeometryUtils.FloatRect(0, 0, 1, 1),
                pointArray[0], pointArray[1],
                pointArray[2], pointArray[3],
                pointArray[4], pointArray[5],
                pointArray[6], pointArray[7]);
        float[] revertArray = new float[warpArray.length];
        // invertM writes the inverse into revertArray starting at offset 0.
        Matrix.invertM(revertArray, 0, warpArray, 0);
        warpFilter = new TransformFilter(revertArray);
    }

    // Column-major 4x4 perspective matrix between the rectangle and the quad (x0, y0) .. (x3, y3).
    private float[] computeWarpMatrix(GeometryUtils.FloatRect src, float x0, float y0, float x1,
                                      float y1, float x2, float y2, float x3, float y3) {
        float x = src.x;
        float y = src.y;
        float width = src.width;
        float height = src.height;

        // The k and m terms are the closed-form entries of the projective map. In column-major
        // storage m3 and m7 sit in the w row at indices 3 and 7 and carry the perspective divide,
        // while m12 and m13 at indices 12 and 13 are the x and y translation.
        float y10 = y1 - y0;
        float y21 = y2 - y1;
        float y32 = y3 - y2;
        float y20 = y2 - y0;
        float y31 = y3 - y1;
        float k0 = x1 * x2 * (y0 - y3);
        float k1 = x0 * x3 * y21;
        float k2 = x1 * x3 * y20 + k0 - k1 + x0 * x2 * y31;
        float m0 = -height * k2;
        float k3 = k0 + x2 * x3 * y10 + k1 + x0 * x1 * y32;
        float m4 = width * k3;
        float heightX = height * x;
        float x2y31 = x2 * y31;
        float x1y32 = x1 * y32;
        float widthY = width * y;
        float x1y0y32 = x1 * y0 * y32;
        float x0y1 = x0 * y1;
        float x2y0 = x2 * y0;
        float m12 = k2 * heightX - height * width * x0 * (x3 * y21 - x2y31 + x1y32) - k3 * widthY;
        float x2y1 = x2 * y1;
        float x3y1 = x3 * y1;
        float x1y20 = x1 * y20;
        float m5 = (x3y1 * y20 - x2y0 * y31 - x1y20 * y3 + x0 * y2 * y31) * width;
        float m1 = (-x3 * y10 * y2 + x1y0y32 - x0y1 * y32 - x2y0 * y3 + x2y1 * y3) * height;
        float x3y10 = x3 * y10;
        float m13 = -((x3 * (y * y1 * y20 + height * y0 * y21) - (height + y) * x2 * y0 * y31 + height * x1 * y0 * y32
                + x1 * y * (y0 - y2) * y3 + y * x0 * y2 * (-y1 + y3)) * width
                - heightX * (x3y10 * y2 - x1y0y32 + (y0 - y1) * x2 * y3 + x0y1 * (-y2 + y3)));
        float x2y10 = y10 * x2;
        float m3 = (x2y10 - x3y10 + (-x0 + x1) * y32) * height;
        float x3y20 = x3 * y20;
        float m7 = (-x1 * y20 + x3y20 + (x0 - x2) * y31) * width;
        // det is the common denominator for every derived entry. For the unit square (x = y = 0,
        // width = height = 1) the widthY term and the x term vanish, leaving only the width
        // bracket.
        float det = widthY * (x1y20 - x3y20 - y31 * x0 + x2y31) + height
                * (x * (-x2y10 + x3y10 + x0 * y32 - x1y32) + width * (-x2y1 + x3y1 + x1 * y2 - y2 * x3 - x1 * y3 + x2 * y3));

        // Keeps the divisions below finite when the quad is degenerate.
        det = fixZero(det);

        // Only entries computed from the quad are divided by det. The z row and column stay 0 and
        // 1 so z passes through, and index 15 is a fixed 1.0.
        return new float[]{
                m0 / det, m1 / det, 0.0f, m3 / det,
                m4 / det, m5 / det, 0.0f, m7 / det,
                0.0f, 0.0f, 1.0f, 0.0f,
                m12 / det, m13 / det, 0.0f, 1.0f};
    }

    /**
     * Pushes a near-zero determinant out to magnitude 1e-4 and keeps its sign: 0.00005 becomes
     * 0.0001 and -0.00003 becomes -0.0001. Exactly 0 is not positive, so it becomes -0.0001.
     */
    private static float fixZero(float det) {
        if (Math.abs(det) < 1e-4f) {
            int sign = det > 0 ? 1 : -1;
            det = sign * 1e-4f;
        }

        return det;
    }

    /**
     * Teardown overload that destroys both GL filters and nulls them. Each one is null-checked, so
     * a second call does nothing.
     */
    @Override
    public void render(@NonNull FramebufferPool framebufferPool) {

        if (warpFilter != null) {
            warpFilter.destroy();
            warpFilter = null;
        }

        if (cropFilter != null) {
            cropFilter.destroy();
            cropFilter = null;
        }
    }

    /**
     * Needs warpFilter and cropFilter, which render(pool) destroys and nulls; drawing
     * afterwards throws NullPointerException.
     */
    @Override
    public void render(@NonNull FramebufferPool framebufferPool, @NonNull RenderSize renderSize, @NonNull Texture srcTexture, @NonNull Texture dstTexture) {

        int width = renderSize.width();
        int height = renderSize.height();

        // Each filter is initialized on its first draw. It is resized only when the render size
        // differs from its stored output size: going from 1080x1920 to 720x1280 calls
        // onOutputSizeChanged once, and later frames at 720x1280 skip it.
        if (!warpFilter.isInitialized()) {
            warpFilter.init();
        }

        if (warpFilter.getOutputWidth() != width || warpFilter.getOutputHeight() != height) {
            warpFilter.onOutputSizeChanged(width, height);
        }

        if (!cropFilter.isInitialized()) {
            cropFilter.init();
        }

        if (cropFilter.getOutputWidth() != width || cropFilter.getOutputHeight() != height) {
            cropFilter.onOutputSizeChanged(width, height);
        }

        // The crop pass samples dstTexture while srcTexture's framebuffer is bound.
        srcTexture.frameBuffer().bind();
        cropFilter.onDraw(dstTexture.id(), GlState.vertexBuffer, GlState.textureBuffer);

        // The warp pass rebinds the same framebuffer. It then samples srcTexture through the
        // inverse matrix, between renderSize.bind() and unbind().
        srcTexture.frameBuffer().bind();
        renderSize.bind();
        warpFilter.onDraw(srcTexture.id(), GlState.vertexBuffer, GlState.textureBuffer);
        renderSize.unbind();
    }

    @Override
    public boolean isReady() {
        return false;
    }

}
