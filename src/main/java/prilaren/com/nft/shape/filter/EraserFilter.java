package prilaren.com.nft.shape.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * Brush pass of the eraser tools. draw copies the current layer into the bound target and then
 * stamps the brush dabs added since the last draw: mode 0 erases (lowers alpha), any other mode
 * restores from the base texture. Points are in view units (0..1, y down); radius is a fraction of
 * the width, divided by the zoom scale; hardness is the share of the radius drawn at full strength.
 * Smart mode limits a dab to pixels whose base colour is close to the colour under its centre.
 */
public class EraserFilter {

    public int mode;
    private float radius = 0.05f;
    private float scale = 1f;
    private float aspectRatio = 1f;
    private float hardness = 0.7f;
    private float opacity = 1f;
    private int smartMode;
    private int frame;
    private int texture;
    private final List<PointF> pending = new ArrayList<>();
    private PointF last;

    private final GpuFilter copyPass = new GpuFilter();
    private final DabPass dabPass = new DabPass();

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setBrushSize(float size) {
        setRadius(size);
    }

    public void setScale(float scale) {
        this.scale = scale > 0 ? scale : 1f;
    }

    public void setZoomScale(float scale) {
        setScale(scale);
    }

    /** Width over height of the target, so dabs stay round. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio > 0 ? aspectRatio : 1f;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void setFeather(float feather) {
        setHardness(feather);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setSmartMode(int smartMode) {
        this.smartMode = smartMode;
    }

    public void setSmartSwitch(int smartMode) {
        setSmartMode(smartMode);
    }

    /** Frame and texture are kept for the screens that set them; draw takes its textures as arguments. */
    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    /** Adds a stroke point; gaps to the previous point are filled so the stroke stays unbroken. */
    public synchronized void addPoint(PointF point) {
        float step = Math.max(radius / scale * 0.3f, 0.001f);
        if (last != null) {
            float dx = point.x - last.x;
            float dy = (point.y - last.y) / aspectRatio;
            int n = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy) / step);
            for (int i = 1; i < n; i++) {
                float t = i / (float) n;
                pending.add(new PointF(last.x + (point.x - last.x) * t, last.y + (point.y - last.y) * t));
            }
        }
        pending.add(new PointF(point.x, point.y));
        last = new PointF(point.x, point.y);
    }

    /** Ends the stroke: the next point starts a new one. */
    public synchronized void reset() {
        pending.clear();
        last = null;
    }

    public void resetPoints() {
        reset();
    }

    public void resetStroke() {
        reset();
    }

    public void clear() {
        reset();
    }

    synchronized List<PointF> takePoints() {
        List<PointF> points = new ArrayList<>(pending);
        pending.clear();
        return points;
    }

    public void draw(int baseTexture, int currentTexture, FloatBuffer vertices, FloatBuffer coords1, FloatBuffer coords2) {
        if (!copyPass.isInitialized()) {
            copyPass.init();
        }
        copyPass.draw(currentTexture, vertices, coords2 != null ? coords2 : coords1);
        List<PointF> points = takePoints();
        if (points.isEmpty()) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        if (mode == 0) {
            GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        for (PointF p : points) {
            dabPass.center[0] = p.x;
            dabPass.center[1] = 1f - p.y;
            dabPass.draw(baseTexture, currentTexture, vertices, coords1, coords2);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        copyPass.release();
        dabPass.release();
    }

    private class DabPass extends TwoInputPass {
        final float[] center = new float[2];
        private int centerLoc, radiusLoc, aspectLoc, hardnessLoc, opacityLoc, modeLoc, smartLoc;

        DabPass() {
            super("precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform vec2 center;\n"
                    + "uniform float radius;\n"
                    + "uniform float aspect;\n"
                    + "uniform float hardness;\n"
                    + "uniform float opacity;\n"
                    + "uniform int mode;\n"
                    + "uniform int smart;\n"
                    + "void main() {\n"
                    + "    vec2 d = textureCoordinate - center;\n"
                    + "    d.y /= aspect;\n"
                    + "    float a = (1.0 - smoothstep(hardness, 1.0, length(d) / radius)) * opacity;\n"
                    + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    if (smart == 1) {\n"
                    + "        vec3 c = texture2D(inputImageTexture, center).rgb;\n"
                    + "        a *= 1.0 - smoothstep(0.1, 0.3, distance(base.rgb, c));\n"
                    + "    }\n"
                    + "    gl_FragColor = mode == 0 ? vec4(0.0, 0.0, 0.0, a) : base * a;\n"
                    + "}");
        }

        @Override
        public void onInit() {
            super.onInit();
            centerLoc = GLES20.glGetUniformLocation(program, "center");
            radiusLoc = GLES20.glGetUniformLocation(program, "radius");
            aspectLoc = GLES20.glGetUniformLocation(program, "aspect");
            hardnessLoc = GLES20.glGetUniformLocation(program, "hardness");
            opacityLoc = GLES20.glGetUniformLocation(program, "opacity");
            modeLoc = GLES20.glGetUniformLocation(program, "mode");
            smartLoc = GLES20.glGetUniformLocation(program, "smart");
        }

        @Override
        protected void setUniforms() {
            GLES20.glUniform2f(centerLoc, center[0], center[1]);
            GLES20.glUniform1f(radiusLoc, radius / scale);
            GLES20.glUniform1f(aspectLoc, aspectRatio);
            GLES20.glUniform1f(hardnessLoc, Math.min(hardness, 0.999f));
            GLES20.glUniform1f(opacityLoc, opacity);
            GLES20.glUniform1i(modeLoc, mode);
            GLES20.glUniform1i(smartLoc, smartMode);
        }
    }
}
