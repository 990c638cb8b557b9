/*
 * Draws a rectangle given in output-pixel coordinates with 3D rotation, tilt and perspective,
 * rebuilding the vertex matrix on every bind from values stored by the setters. bindUniforms
 * resets both matrix stacks and applies any texture flips. It writes the quad's corners and the
 * extra source parameters into the parent's vertex data. It then feeds model, view and projection
 * matrices into the vertex stack before calling the parent, so the opacity and edge-fade uniforms
 * still apply.
 */
package app.gl.filter;

import android.opengl.Matrix;

import app.gl.core.MatrixStack;

public class PerspectiveFilter extends AntiAliasingFilter {
    private float rectX, rectY, rectWidth, rectHeight;
    private float rotationX, rotationY, rotationZ;
    private float tiltX, tiltY;
    private float viewDistance, perspectiveScale;
    private float texWidth, texHeight, srcLeft, srcTop, srcWidth, srcHeight, srcRotation, srcPivotX, srcPivotY;

    private boolean flipHorizontal, flipVertical;
    private final float[] modelMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];

    @Override
    protected void bindUniforms() {
        // identity() is called first so that this bind's transforms start from a fresh matrix
        // instead of building on the previous frame's.
        MatrixStack vertexM = getVertexMatrix().identity();
        MatrixStack textureM = getTextureMatrix().identity();

        // 水平翻转
        if (flipHorizontal) {
            // The translate/mirror/translate sequence mirrors about the texture center (0.5, 0.5),
            // so coordinates stay within the 0–1 range.
            textureM.translate(0.5f, 0.5f, 0f);
            textureM.flipHorizontal();
            textureM.translate(-0.5f, -0.5f, 0f);
        }

        // 垂直翻转
        if (flipVertical) {
            textureM.translate(0.5f, 0.5f, 0f);
            textureM.flipVertical();
            textureM.translate(-0.5f, -0.5f, 0f);
        }

        // 设置图片四顶点的坐标
        getQuadVertices().setVertices(
                rectX, rectY + rectHeight, 0f, 1f,
                rectX, rectY, 0f, 1f,
                rectX + rectWidth, rectY + rectHeight, 0f, 1f,
                rectX + rectWidth, rectY, 0f, 1f);

        // The nine values stored by setExtraParams are passed through unchanged on each bind.
        getVertexAttribs().setExtraParams(
                texWidth, texHeight, srcLeft,
                srcTop, srcWidth, srcHeight,
                srcRotation, srcPivotX, srcPivotY);

        // 根据画布尺寸计算3D变换矩阵
        int vpWidth = outputSize.width;
        int vpHeight = outputSize.height;

        // Flips Y and shifts the origin by half the viewport, turning Y-down pixel coordinates
        // into centered Y-up ones. In a 1080x1920 output, pixel (540, 960) lands at (0, 0) and
        // pixel (0, 0) at (-540, 960).
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, 1, -1, 1);
        Matrix.translateM(modelMatrix, 0, -vpWidth / 2f, -vpHeight / 2f, 0);

        // 绕X轴旋转
        MatrixStack.rotateX(modelMatrix, rotationX, viewDistance, perspectiveScale);

        // 绕Y轴旋转
        MatrixStack.rotateY(modelMatrix, rotationY, rectY + rectHeight / 2f, 0f);

        // 绕Z轴旋转
        MatrixStack.rotateZ(modelMatrix, rotationZ, rectX + rectWidth / 2f, 0f);

        // 设置透视
        if ((Math.abs(tiltX - 0f) > 0.01f) || (Math.abs(tiltY - 0f) > 0.01f)) {
            // Reached only when either tilt exceeds 0.01 degree in magnitude. Each angle is
            // converted from degrees and its tangent passed on: 45 gives 1.0, and 30 gives about
            // 0.577.
            float ratioX = (float) Math.tan(tiltX / 180f * Math.PI);
            float ratioY = (float) Math.tan(tiltY / 180f * Math.PI);
            MatrixStack.applyTilt(modelMatrix, ratioX, ratioY, viewDistance, perspectiveScale);
        }

        vertexM.set(modelMatrix);

        // Places the eye where a 45-degree vertical field of view spans exactly the viewport
        // height at z=0, that is, half the height over tan(22.5°). For a 1920-high output this is
        // 960 / 0.4142, about 2318.
        float eyeZ = (float) ((vpHeight / 2f) / Math.tan(Math.toRadians(22.5f)));

        Matrix.setLookAtM(viewMatrix, 0,
                0, 0, eyeZ,
                0, 0, -1,
                0, 1, 0);

        vertexM.set(viewMatrix);

        Matrix.setIdentityM(projectionMatrix, 0);
        // With a near plane of 1 and a far plane at twice the eye distance, geometry up to about
        // eyeZ in front of or behind z=0 stays inside the frustum. The aspect uses float division,
        // for example 1080/1920 = 0.5625.
        Matrix.perspectiveM(projectionMatrix, 0,
                45f,
                (1f * vpWidth) / vpHeight,
                1f,
                eyeZ * 2);

        vertexM.set(projectionMatrix);

        // The parent upload comes last so it sends the matrices just built and then adds the
        // opacity, fade flag and size uniforms.
        super.bindUniforms();
    }

    /**
     * Only stores values; they take effect at the next bindUniforms.
     */
    public void setTransform(
            float rectX,
            float rectY,
            float rectWidth,
            float rectHeight,
            float rotationX,
            float rotationY,
            float rotationZ,
            float tiltX,
            float tiltY,
            float viewDistance,
            float perspectiveScale) {
        this.rectX = rectX;
        this.rectY = rectY;
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
        this.tiltX = tiltX;
        this.tiltY = tiltY;
        this.viewDistance = viewDistance;
        this.perspectiveScale = perspectiveScale;
    }

    public void setExtraParams(
            float texWidth,
            float texHeight,
            float srcLeft,
            float srcTop,
            float srcWidth,
            float srcHeight,
            float srcRotation,
            float srcPivotX,
            float srcPivotY
    ) {
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        this.srcLeft = srcLeft;
        this.srcTop = srcTop;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.srcRotation = srcRotation;
        this.srcPivotX = srcPivotX;
        this.srcPivotY = srcPivotY;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

}
