/*
 * Holds the parameters of a motion blur shader loaded from an asset and uploads all of them on
 * each bind, after the parent's uniforms. Setters only store values, and nothing reaches the GPU
 * until bindUniforms runs. The instance initializer gives each array field its own 2-element
 * array, which the setters then write into in place.
 */
package app.gl.filter;

import com.prilaren.utils.ResourceLoader;

public class MotionBlurFilter extends GpuFilter {

    {
        // Instance initializers run right after the super constructor call. The field declarations
        // below carry no initializers, so they do not reset these values even though they appear
        // later in the source.
        this.fade = false;
        this.texSize = new float[]{0, 0};
        this.texPos = new float[]{0, 0};
        this.texRotate = 0;
        this.direction = new float[]{0, 0};
        this.moveAcc = 1f;
        this.angleAcc = 1f;
        this.scaleAcc = 1f;
        this.opacity = 1f;
        this.canvasSize = new float[]{0, 0};
        this.realBlurTargetPos = new float[]{0, 0};
        this.realBlurTargetSize = new float[]{0, 0};
    }

    public MotionBlurFilter() {
        super(ResourceLoader.instance.loadAssetString("shader/motion_blur.glsl"));
    }

    private boolean fade;
    /**
     * Not set in the initializer, so it starts at 0 until setProgress is called.
     */
    private float progress;
    private float[] texSize;
    private float[] texPos;
    private float texRotate;
    private float[] direction;
    private float moveAcc;
    private float angleAcc;
    private float scaleAcc;
    private float opacity;
    private float[] canvasSize;

    private float[] realBlurTargetPos;
    private float[] realBlurTargetSize;

    public void setScaleAcc(float scaleAcc) {
        this.scaleAcc = scaleAcc;
    }

    public void setTexPos(float x, float y) {
        this.texPos[0] = x;
        this.texPos[1] = y;
    }

    public void setTexRotate(float texRotate) {
        this.texRotate = texRotate;
    }

    public void setTexSize(float width, float height) {
        texSize[0] = width;
        texSize[1] = height;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        // The boolean is sent as 1.0 or 0.0 through a float uniform.
        setUniform1f("fade", fade ? 1f : 0f);
        setUniform1f("progress", progress);
        setUniform2f("texSize", texSize[0], texSize[1]);
        setUniform2f("texPos", texPos[0], texPos[1]);
        setUniform1f("texRotate", texRotate);
        setUniform2f("direction", direction[0], direction[1]);
        setUniform1f("moveAcc", moveAcc);
        setUniform1f("angleAcc", angleAcc);
        setUniform1f("scaleAcc", scaleAcc);
        setUniform1f("opacity", opacity);
        setUniform2f("canvasSize", canvasSize[0], canvasSize[1]);
        setUniform2f("realBlurTargetPos", realBlurTargetPos[0], realBlurTargetPos[1]);
        setUniform2f("realBlurTargetSize", realBlurTargetSize[0], realBlurTargetSize[1]);
    }

    public void setAngleAcc(float angleAcc) {
        this.angleAcc = angleAcc;
    }

    public void setCanvasSize(float width, float height) {
        canvasSize[0] = width;
        canvasSize[1] = height;
    }

    public void setDirection(float x, float y) {
        // A zero vector is rejected with an exception that carries both components, for example
        // (0, 0) throws with the message "0.0 0.0". A single nonzero component is enough to be
        // accepted.
        if (x != 0 || y != 0) {
            direction[0] = x;
            direction[1] = y;
        } else {
            throw new RuntimeException(x + " " + y);
        }
    }

    public void setMoveAcc(float moveAcc) {
        this.moveAcc = moveAcc;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Position and size are always set together, in separate 2-element arrays.
     */
    public void setRealBlurTarget(float x, float y, float width, float height) {
        realBlurTargetPos[0] = x;
        realBlurTargetPos[1] = y;
        realBlurTargetSize[0] = width;
        realBlurTargetSize[1] = height;
    }
}
