/*
 * Filter base that, on every draw, sets uResolution to the output size and uTime to the last value
 * given to setTime.
 */
package app.shader.base;

import android.opengl.GLES20;

import app.render.gl.filter.BaseFilter;

public abstract class TimedEffect extends BaseFilter {
    private float time;

    private int resolutionLoc, timeLoc;

    @Override
    protected void onInit() {
        super.onInit();
        resolutionLoc = GLES20.glGetUniformLocation(programId, "uResolution");
        timeLoc = GLES20.glGetUniformLocation(programId, "uTime");
    }

    @Override
    protected void onDrawPre() {
        super.onDrawPre();

        // Sent after the parent's pre-draw step on each draw, so a new time reaches the shader
        // only on the next draw.
        GLES20.glUniform2f(resolutionLoc, outputWidth, outputHeight);
        GLES20.glUniform1f(timeLoc, time);
    }

    public void setTime(float time) {
        this.time = time;
    }
}
