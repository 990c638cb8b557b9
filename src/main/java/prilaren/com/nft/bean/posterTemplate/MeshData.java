/*
 * Stores a deformable mesh: original and mesh sizes, flat x,y vertex and optional controller
 * arrays, and an optional Transform. transform(...) turns the Transform into a cached Android
 * Matrix, and the getTransform methods map copies of the arrays through it, leaving the stored
 * arrays untouched. Because the cached matrices are excluded from JSON, refreshMatrix rebuilds the
 * matrix lazily when a transform exists but the matrix is still identity. The rect helpers compute
 * bounding boxes, an inner rectangle from the controller corners and the corners of an
 * axis-aligned box built from a four-point quad.
 */
package prilaren.com.nft.bean.posterTemplate;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Objects;

import prilaren.com.nft.utils.GeometryUtils;

public class MeshData {
    public int originWidth, originHeight;
    public int meshWidth, meshHeight;
    /**
     * Flat x,y pairs, so point k sits at indices 2k and 2k+1; the getters map copies and leave
     * this array unchanged.
     */
    public float[] verts;
    /**
     * Also x,y pairs; getTransformControllers and getInscribedRect need it non-null.
     */
    @Nullable
    public float[] controllers;
    @Nullable
    public Transform transform;
    /**
     * Cached forward matrix; it is final and excluded from JSON, so a deserialized instance starts
     * with identity here until refreshMatrix or a transform call rebuilds it.
     */
    @JsonIgnore
    private final Matrix tempMatrix = new Matrix();
    /**
     * Receives the inverse of tempMatrix each time the matrix is rebuilt.
     */
    @JsonIgnore
    private final Matrix inverseMatrix = new Matrix();


    public MeshData() {
    }

    /**
     * Copies the sizes but hands over the same verts and controllers array references, so writing
     * into either array's elements affects both instances; the Transform passes through
     * transform(), which builds a fresh matrix and stores targetTransform.clone().
     */
    public MeshData(MeshData meshData) {
        this(meshData.originWidth, meshData.originHeight, meshData.meshWidth, meshData.meshHeight, meshData.verts,
                meshData.controllers, meshData.transform);
    }

    public MeshData(int originWidth, int originHeight, int meshWidth, int meshHeight, float[] verts) {
        this(originWidth, originHeight, meshWidth, meshHeight, verts, null, null);
    }

    public MeshData(int originWidth, int originHeight, int meshWidth, int meshHeight, float[] verts, @Nullable float[] controllers) {
        this(originWidth, originHeight, meshWidth, meshHeight, verts, controllers, null);
    }

    /**
     * Calls transform last so the matrix is built from the given Transform; a null transform
     * leaves an identity matrix.
     */
    public MeshData(int originWidth, int originHeight, int meshWidth, int meshHeight, float[] verts, @Nullable float[] controllers, @Nullable Transform transform) {
        this.originWidth = originWidth;
        this.originHeight = originHeight;
        this.meshWidth = meshWidth;
        this.meshHeight = meshHeight;
        this.verts = verts;
        this.controllers = controllers;
        this.transform(transform);
    }

    /**
     * Takes deltaMatrix directly instead of deriving the matrix from targetTransform, so the
     * stored transform and the matrix can describe different mappings; refreshMatrix will not
     * overwrite it unless the matrix is identity.
     */
    @JsonIgnore
    public void transform(Matrix deltaMatrix, @Nullable Transform targetTransform) {
        tempMatrix.set(deltaMatrix);
        tempMatrix.invert(inverseMatrix);
        transform = (targetTransform == null ? null : targetTransform.clone());
    }

    /**
     * Builds the matrix as scale about (px, py), then rotation in degrees about the same pivot,
     * then translation by (tx, ty); post-concatenation applies them to points in that order. If
     * the result cannot be inverted, for example with a zero scale, Matrix.invert returns false
     * and leaves inverseMatrix unchanged.
     */
    @JsonIgnore
    public void transform(@Nullable Transform targetTransform) {
        tempMatrix.reset();
        if (targetTransform != null) {
            tempMatrix.postScale(targetTransform.sx, targetTransform.sy, targetTransform.px, targetTransform.py);
            tempMatrix.postRotate(targetTransform.rotate, targetTransform.px, targetTransform.py);
            tempMatrix.postTranslate(targetTransform.tx, targetTransform.ty);
        }
        tempMatrix.invert(inverseMatrix);
        transform = (targetTransform == null ? null : targetTransform.clone());
    }

    /**
     * Rebuilds the matrix only when a transform is stored and the matrix is still identity, which
     * is the state after deserialization or after assigning the transform field directly; a
     * transform that itself yields identity is simply rebuilt to identity again.
     */
    private void refreshMatrix() {
        if (transform != null) {
            if (tempMatrix.isIdentity()) {
                transform(this.transform);
            }
        }
    }

    @JsonIgnore
    public float[] getTransformVerts() {
        refreshMatrix();
        float[] deformVerts = verts.clone();
        tempMatrix.mapPoints(deformVerts);
        return deformVerts;
    }

    /**
     * Needs a non-null controllers array; the clone is mapped so the stored controllers stay
     * unchanged.
     */
    @JsonIgnore
    public float[] getTransformControllers() {
        refreshMatrix();
        float[] deformControllers = controllers.clone();
        tempMatrix.mapPoints(deformControllers);
        return deformControllers;
    }

    @JsonIgnore
    public GeometryUtils.FloatRect getMeshRect() {
        float[] deformVerts = verts.clone();
        return getMeshRect(deformVerts);
    }

    @JsonIgnore
    public GeometryUtils.FloatRect getMeshTransformRect() {
        float[] deformVerts = getTransformVerts();
        return getMeshRect(deformVerts);
    }

    /**
     * Returns the axis-aligned bounding box as (x, y, width, height): vertices (0,0), (4,1) and
     * (2,3) give (0, 0, 4, 3). An empty array keeps the start values, making width and height
     * negative infinity, and an odd trailing value is ignored.
     */
    @JsonIgnore
    public GeometryUtils.FloatRect getMeshRect(float[] deformVerts) {
        int pointCount = deformVerts.length / 2;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int b = 0; b < pointCount; b ++) {
            int index = b * 2;
            PointF point = new PointF(deformVerts[index], deformVerts[index + 1]);
            if (point.x < minX) {
                minX = point.x;
            }
            if (point.x > maxX) {
                maxX = point.x;
            }

            if (point.y < minY) {
                minY = point.y;
            }
            if (point.y > maxY) {
                maxY = point.y;
            }
        }
        return new GeometryUtils.FloatRect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Takes w as the truncated square root of the point count and reads points 0, w*(w-1), w-1 and
     * w*w-1 as the corners labelled top-left, top-right, bottom-left and bottom-right; for w = 3
     * these are points 0, 6, 2 and 8. The rect runs from the larger of the two left x values to
     * the smaller of the two right x values, and from the larger top y to the smaller bottom y.
     */
    @JsonIgnore
    public GeometryUtils.FloatRect getInscribedRect() {
        int w = (int) Math.sqrt(controllers.length / 2);
        float[] outPoint = new float[8];
        outPoint[0] = controllers[0];
        outPoint[1] = controllers[1];

        outPoint[2] = controllers[w * 2 * (w - 1)];
        outPoint[3] = controllers[w * 2 * (w - 1) + 1];

        outPoint[4] = controllers[(w - 1) * 2];
        outPoint[5] = controllers[(w - 1) * 2 + 1];

        outPoint[6] = controllers[w * 2 * (w - 1) + (w - 1) * 2];
        outPoint[7] = controllers[w * 2 * (w - 1) + (w - 1) * 2 + 1];

        PointF lt = new PointF(outPoint[0], outPoint[1]);
        PointF rt = new PointF(outPoint[2], outPoint[3]);
        PointF lb = new PointF(outPoint[4], outPoint[5]);
        PointF rb = new PointF(outPoint[6], outPoint[7]);

        float inLeft = Math.max(lt.x, lb.x);
        float inRight = Math.min(rt.x, rb.x);
        float inTop = Math.max(lt.y, rt.y);
        float inBottom = Math.min(lb.y, rb.y);
        return new GeometryUtils.FloatRect(inLeft, inTop, inRight - inLeft, inBottom - inTop);
    }

    /**
     * Works on the given 8-float quad, not the controllers field, and throws for null or any other
     * length. Left x is the smaller x of points 0 and 1, right x the larger of points 2 and 3, top
     * y the smaller y of points 0 and 2, bottom y the larger of points 1 and 3. The result is
     * indexed [column][row]: [0][0] top-left, [0][1] bottom-left, [1][0] top-right, [1][1]
     * bottom-right.
     */
    @JsonIgnore
    public PointF[][] getPerspectiveOuterControlPoints(float[] controllers) {
        if (controllers == null || controllers.length != 8) {
            throw new IllegalArgumentException("Not Perspective, controllers->" + Arrays.toString(controllers));
        }
        float minX = Math.min(controllers[0], controllers[2]);
        float maxX = Math.max(controllers[4], controllers[6]);
        float minY = Math.min(controllers[1], controllers[5]);
        float maxY = Math.max(controllers[3], controllers[7]);

        return new PointF[][]{{new PointF(minX, minY), new PointF(minX, maxY)}, {new PointF(maxX, minY), new PointF(maxX, maxY)}};
    }

    /**
     * Compares sizes, array contents and transform but not the cached matrices, so two instances
     * with equal transforms are equal even if one matrix has not been rebuilt yet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MeshData meshData = (MeshData) o;
        return originWidth == meshData.originWidth
                && originHeight == meshData.originHeight
                && meshWidth == meshData.meshWidth
                && meshHeight == meshData.meshHeight
                && Arrays.equals(verts, meshData.verts)
                && Arrays.equals(controllers, meshData.controllers)
                && Objects.equals(transform, meshData.transform);
    }
}
