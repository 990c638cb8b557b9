/*
 * Composites three textures onto a full quad in one pass: a rotated window of the magnify texture
 * around touchPoint, drawn over an unrotated window of the background texture around
 * backgroundPoint, which is itself drawn over a thumbnail tiled four times each way. The setters
 * only store values, and draw() turns them into shader uniforms. draw() compiles the program on
 * its first call, and release() deletes it so a later draw() builds it again.
 */
package prilaren.com.nft.filter.magnifier;

import android.graphics.PointF;
import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * Draws the magnifier: the area of the magnify buffer around the touch point (half-width
 * surfaceRadius), rotated with the canvas, over the matching area of the background texture
 * (around backgroundPoint, half-width backgroundRadius) and a tiled transparency thumbnail.
 */
public class ShowMagnifierFilter {

    /**
     * Centre of the sampled magnify window, in that texture's coordinates; it is passed to the
     * shader unchanged.
     */
    private final PointF touchPoint = new PointF(0.5f, 0.5f);
    /**
     * Stored with y already flipped by setBackgroundPoint, so it is in GL's y-up texture space.
     */
    private final PointF backgroundPoint = new PointF(0.5f, 0.5f);
    /**
     * Half-width of each window in texture units; the shader scales the half-height by the
     * matching aspect product.
     */
    private float surfaceRadius = 0.1f;
    private float backgroundRadius = 0.1f;
    /**
     * draw() multiplies each of imageAspect and backgroundAspect by viewAspect; with imageAspect 2
     * and viewAspect 1, a radius of 0.1 spans 0.2 vertically.
     */
    private float imageAspect = 1f;
    private float backgroundAspect = 1f;
    private float viewAspect = 1f;
    /**
     * In degrees; draw() converts it to radians, and it turns only the magnify window.
     */
    private float rotation;
    /**
     * Zero means not compiled yet or already released; draw() checks it to decide whether to call
     * init().
     */
    private int program;
    private int positionLoc, coordLoc;

    public void setTouchPoint(PointF point) {
        touchPoint.set(point);
    }

    /** In view units, y down. */
    public void setBackgroundPoint(PointF point) {
        // Flips y, so a y-down point (0.2, 0.3) is stored as (0.2, 0.7).
        backgroundPoint.set(point.x, 1f - point.y);
    }

    public void setSurfaceRadius(float radius) {
        surfaceRadius = radius;
    }

    public void setBackgroundRadius(float radius) {
        backgroundRadius = radius;
    }

    public void setImageAspect(float aspect) {
        imageAspect = aspect;
    }

    public void setBackgroundAspect(float aspect) {
        backgroundAspect = aspect;
    }

    public void setViewAspect(float aspect) {
        viewAspect = aspect;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    private void init() {
        // o maps the quad's 0..1 coordinate to -1..1, so textureCoordinate (1, 0.5) gives o = (1,
        // 0); at angle 0 the magnify sample is at touch.x + radius.x, which is 0.6 with the
        // defaults. The colours are combined with premultiplied over: background over checker,
        // then magnify over that result.
        program = GlBuffers.createProgram(GpuFilter.NO_FILTER_VERTEX_SHADER, "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D magnify;\n"
                + "uniform sampler2D background;\n"
                + "uniform sampler2D thumbnail;\n"
                + "uniform vec2 touch;\n"
                + "uniform vec2 bgPoint;\n"
                + "uniform vec2 radius;\n"
                + "uniform vec2 aspect;\n"
                + "uniform float angle;\n"
                + "void main() {\n"
                + "    vec2 o = (textureCoordinate - 0.5) * 2.0;\n"
                + "    vec2 r = vec2(o.x * cos(angle) - o.y * sin(angle), o.x * sin(angle) + o.y * cos(angle));\n"
                + "    vec4 top = texture2D(magnify, touch + r * vec2(radius.x, radius.x * aspect.x));\n"
                + "    vec4 bg = texture2D(background, bgPoint + o * vec2(radius.y, radius.y * aspect.y));\n"
                + "    vec4 checker = texture2D(thumbnail, fract(textureCoordinate * 4.0));\n"
                + "    vec4 under = bg + checker * (1.0 - bg.a);\n"
                + "    gl_FragColor = top + under * (1.0 - top.a);\n"
                + "}");
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        coordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    }

    public void draw(int magnifyTexture, int backgroundTexture, int thumbnailTexture) {
        // Setup is lazy, so the first draw() must run with the GL context current.
        if (program == 0) {
            init();
        }
        GLES20.glUseProgram(program);
        int[] textures = {magnifyTexture, backgroundTexture, thumbnailTexture};
        String[] names = {"magnify", "background", "thumbnail"};
        // Texture i is bound to unit i and the sampler of the same index is set to that unit, so
        // the two arrays must stay in matching order.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "touch"), touchPoint.x, touchPoint.y);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "bgPoint"), backgroundPoint.x, backgroundPoint.y);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "radius"), surfaceRadius, backgroundRadius);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "aspect"),
                imageAspect * viewAspect, backgroundAspect * viewAspect);
        // The shader's cos and sin expect radians.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), (float) Math.toRadians(rotation));
        GlBuffers.drawQuad(positionLoc, coordLoc);
        // Leaves unit 0 active and no program in use for the GL calls that follow.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Zeroing lets a later draw() compile the program again.
            program = 0;
        }
    }
}
