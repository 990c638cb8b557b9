/*
 * Adds time-varying noise to each pixel. intensity and time are uploaded on every draw, not
 * queued.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/** Film grain: per-pixel noise that changes with time, mixed in at intensity (0..1). */
public class GpuGrainFilter extends GpuFilter {

    /**
     * Stays 0.5 until setIntensity is called.
     */
    private float intensity = 0.5f;
    private int intensityLoc = -1;
    private int timeLoc = -1;

    public GpuGrainFilter() {
        // The noise n in 0..1 is centred to -0.5..0.5 and scaled by intensity and alpha, so fully
        // transparent pixels stay unchanged; an intensity of 0.5 shifts colour by at most ±0.25.
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform float intensity;\n"
                + "uniform float iTime;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float n = fract(sin(dot(textureCoordinate + iTime, vec2(12.9898, 78.233))) * 43758.5453);\n"
                + "    gl_FragColor = vec4(clamp(c.rgb + (n - 0.5) * intensity * c.a, 0.0, 1.0), c.a);\n"
                + "}");
    }

    @Override
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLoc = GLES20.glGetUniformLocation(program, "intensity");
        timeLoc = GLES20.glGetUniformLocation(program, "iTime");
    }

    @Override
    protected void bindSecondTexture() {
        GLES20.glUniform1f(intensityLoc, intensity);
        GLES20.glUniform1f(timeLoc, time);
    }
}
