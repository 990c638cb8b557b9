/*
 * Produces animated generative art frames at width×height. The art engine, configured from the
 * project's blocks, draws into a square buffer whose side is the larger dimension. The perspective
 * compositor then copies the centred window into layer B. With flipY, B is also flipped and set
 * inside a default preview background and frame. The finished B is drawn into the target,
 * optionally under an overlay texture. Each renderFrame then waits up to 33 ms and adds the
 * measured wall time to elapsedMs, so the animation clock follows real time. release sets a
 * volatile flag before freeing GL objects, so later renderFrame calls return at once.
 */
package prilaren.com.nft.render2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.weltetec.artblocks.param.ZaldeRioParamConfig;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import app.fx.FxBean;
import app.zalderio.ZaldeRioManager;
import lib.artblock.engine.render.ArtBlockEngine;
import app.shader.QuadRenderer;
import app.shader.base.Effect2;
import app.gl.filter.PerspectiveFilter;
import app.graphics.compose.gl.resource.RenderSize;
import lib.media.composition.gl.target.TextureRef;
import lib.opengl.core.egl.GlUtil;
import lib.opengl.core.egl.OffscreenBuffer;
import lib.opengl.core.filter.draw.TextureDrawer;
import prilaren.com.nft.App;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.config.PreviewImageRenderer;
import prilaren.com.nft.u.shader.OverlayBlendRenderer;
import prilaren.com.nft.utils.BitmapUtils;

public class GenerativeFrameRenderer {
    /**
     * Side of the square the engine renders into: max(width, height).
     */
    private final int size;
    private QuadRenderer quadShape;
    private ArtBlockEngine artEngine;
    private FxBean paramValues;
    private OffscreenBuffer squareBuffer;
    private OffscreenBuffer layerBufferA;
    private OffscreenBuffer layerBufferB;
    private OffscreenBuffer bufferC;
    private TextureDrawer drawer;
    private OverlayBlendRenderer outputFilter;
    /**
     * -1 means "no texture" for this and the two preview textures; release deletes only ids other
     * than -1.
     */
    private int overlayTexture = -1;
    private int defBgTexture = -1;
    private int defFrameTexture = -1;
    private Rect srcRect;
    private Rect dstRect;

    private final int width;
    private final int height;
    private final boolean flipY;

    /**
     * Position of the width×height output centred inside the size×size square.
     */
    private final Rect bounds = new Rect();
    private final Object frameLock = new Object();

    private float[] mvpMatrix;
    private long elapsedMs = 0;
    private final PerspectiveFilter compositor = new PerspectiveFilter();

    /**
     * Written by release and read through isRunning; volatile so a release from another thread is
     * seen.
     */
    private volatile boolean released;

    public GenerativeFrameRenderer(GenerativeProject project,
                                   String scriptPath,
                                   boolean flipY,
                                   int width,
                                   int height,
                                   long initialTime) {
        this.elapsedMs = initialTime;
        this.width = width;
        this.height = height;
        this.flipY = flipY;
        this.size = Math.max(width, height);

        // For example, 1080×1920 gives size 1920, left = (1920 - 1080) / 2 = 420 and top = 0, so
        // bounds is 420, 0, 1500, 1920; an odd difference rounds down.
        int left = (size - width) / 2;
        bounds.left = left;

        int top = (size - height) / 2;
        bounds.top = top;

        bounds.right = left + width;
        bounds.bottom = top + height;

        squareBuffer = new OffscreenBuffer(size, size);
        layerBufferA = new OffscreenBuffer(width, height);
        layerBufferB = new OffscreenBuffer(width, height);
        bufferC = new OffscreenBuffer(width, height);
        drawer = new TextureDrawer();
        outputFilter = new OverlayBlendRenderer();

        quadShape = new QuadRenderer();
        artEngine = new ArtBlockEngine();
        paramValues = new FxBean();

        // Only flipY builds the flip matrix, the frame and inner rectangles and the default
        // background and frame textures; without it they stay null or -1, and renderFrame skips
        // every step that reads them.
        if (flipY) {
            mvpMatrix = new float[16];
            Matrix.setIdentityM(mvpMatrix, 0);
            // setup mvp
            Matrix.translateM(mvpMatrix, 0, 0.5f, 0.5f, 0.0f);
            Matrix.scaleM(mvpMatrix, 0, 1.0f, -1.0f, 0.0f);
            Matrix.translateM(mvpMatrix, 0, -0.5f, -0.5f, 0.0f);

            srcRect = PreviewImageRenderer.getFrameRect(width, height);
            dstRect = PreviewImageRenderer.offsetRect(srcRect, PreviewImageRenderer.getInnerRect(srcRect.width(), srcRect.height()));
            Bitmap defBg = BitmapFactory.decodeResource(App.appContext.getResources(), R.drawable.preview_def_bg);
            Bitmap defFrame = BitmapFactory.decodeResource(App.appContext.getResources(), R.drawable.preview_def_frame);
            // The decoded bitmaps are recycled right after upload, and only the GL texture ids are
            // kept.
            defBgTexture = GlUtil.loadTexture(defBg);
            defFrameTexture = GlUtil.loadTexture(defFrame);
            BitmapUtils.recycle(defBg);
            BitmapUtils.recycle(defFrame);
        }

        loadProject(project, scriptPath);
    }

    private void drawArt(OffscreenBuffer buffer, long time) {
        // Times are kept in milliseconds and the engine gets seconds, e.g. 1500 ms becomes 1.5f.
        artEngine.setTime(time * 0.001f);
        artEngine.setParams(paramValues); // update params
        artEngine.render(buffer, -1);
    }

    private void loadProject(GenerativeProject project, String scriptPath) {
        // A null project returns before setEffects, setSize and setScriptPath, so the engine gets
        // no effects or size from this method.
        if (project == null) return;
        paramValues = new FxBean();
        List<Effect2> effects = new ArrayList<>();

        // Each non-null block adds one effect in block order and copies every one of its parameter
        // configs into paramValues by name, as the real shader value.
        for (GenerativeZaldeRio block : project.artBlocks) {
            if (block == null) continue;
            effects.add(ZaldeRioManager.createEffect(block.zaldeRioName));

            for (ZaldeRioParamConfig config : block.paramConfigs) {
                paramValues.setFloatParam(config.getName(), config.getRealShaderValue());
            }
        }
        artEngine.setPreviewMode(false);
        artEngine.setEffects(effects);
        artEngine.setSize(size, size);
        // A null or empty path leaves the engine's script unset.
        if (!TextUtils.isEmpty(scriptPath)) {
            artEngine.setScriptPath(scriptPath);
        }
    }

    private boolean isRunning() {
        return !released;
    }

    /**
     * The renderer takes ownership: release deletes this texture id. Passing -1 returns
     * renderFrame to a plain draw.
     */
    public void setOverlayTexture(int texture) {
        this.overlayTexture = texture;
    }

    public void release() {
        // Because this is set before anything is freed, a renderFrame that checks isRunning
        // afterwards returns instead of touching released objects.
        released = true; // Mark as released first

        // 1. Stop using the compositor program if it is in use, then destroy it
        if (compositor.isInUse()) {
            compositor.unuse();
        }
        compositor.destroy();

        // 2. Release the art engine
        if (artEngine != null) {
            artEngine.release();
            artEngine = null;
        }

        // 3. Release simple shapes and buffers
        if (quadShape != null) {
            quadShape.release();
            quadShape = null;
        }
        if (squareBuffer != null) {
            squareBuffer.release();
            squareBuffer = null;
        }
        if (layerBufferA != null) {
            layerBufferA.release();
            layerBufferA = null;
        }
        if (layerBufferB != null) {
            layerBufferB.release();
            layerBufferB = null;
        }
        if (bufferC != null) {
            bufferC.release();
            bufferC = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (outputFilter != null) {
            outputFilter.release();
            outputFilter = null;
        }

        // 4. Release textures last
        if (overlayTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{ overlayTexture }, 0);
            overlayTexture = -1;
        }
        if (defBgTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{ defBgTexture }, 0);
            defBgTexture = -1;
        }
        if (defFrameTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{ defFrameTexture }, 0);
            defFrameTexture = -1;
        }
    }

    /**
     * Draws the frame at elapsedMs; timeUs isn't read. Layer B always ends up holding the finished
     * image. With a null target, the final draw goes to whatever framebuffer is currently bound.
     */
    public void renderFrame(RenderSize target, long timeUs) {
        if (!isRunning()) {
            return;
        }

        // The full square is rendered first, and only its centred bounds window is used below.
        drawArt(squareBuffer, this.elapsedMs);
        layerBufferB.bind(this.width, height);

        compositor.initIfNeeded();
        compositor.use();

        // The compositor receives the square's size plus the bounds origin and size, with the
        // rotation centre at the window's middle, and draws into a viewport that covers all of B.
        compositor.setTransform(0, 0, bounds.width(), bounds.height(), 0,0,0,0,0,
                bounds.width() / 2f, bounds.height() / 2f);

        compositor.setExtraParams(size, size, bounds.left, bounds.top, bounds.width(), bounds.height(),
                0, bounds.width() / 2f, bounds.height() / 2f);

        compositor.setViewport(0, 0, this.width, height);
        compositor.setTexture(compositor.getInputTextureLocation(), TextureRef.of(squareBuffer.getTextureId(), bounds.width(), bounds.height()));
        compositor.draw();
        compositor.unuse();
        layerBufferB.unbind();

        // Preview path: A and C take turns as source and target, because a texture can't be
        // sampled while its own framebuffer is being drawn into.
        if (flipY) {
            layerBufferA.bind(this.width, height);
            GLES20.glViewport(0, 0, this.width, height);
            // A = B flipped vertically through mvpMatrix.
            drawer.drawWithMatrix(layerBufferB.getTextureId(), mvpMatrix, GlUtil.IDENTITY_MATRIX);
            layerBufferA.unbind();

            bufferC.bind(this.width, height);
            compositor.initIfNeeded();
            compositor.use();
            // C = the flipped art placed at dstRect, the inner area of the preview frame.
            compositor.setTransform(dstRect.left, dstRect.top, dstRect.width(), dstRect.height(), 0,0,0,0,0,
                    dstRect.width() / 2f, dstRect.height() / 2f);
            compositor.setExtraParams(dstRect.width(), dstRect.height(), 0, 0, dstRect.width(), dstRect.height(),
                    0, dstRect.width() / 2f, dstRect.height() / 2f);
            compositor.setViewport(0, 0, this.width, height);
            compositor.setTexture(compositor.getInputTextureLocation(), TextureRef.of(layerBufferA.getTextureId(), dstRect.width(), dstRect.height()));
            compositor.draw();
            compositor.unuse();
            bufferC.unbind();

            layerBufferA.bind(this.width, height);
            // A = C blended as the top layer over the default background.
            outputFilter.setSize(this.width, height);
            outputFilter.setTopTexture(bufferC.getTextureId());
            outputFilter.draw(defBgTexture);
            layerBufferA.unbind();

            bufferC.bind(this.width, height);
            compositor.initIfNeeded();
            compositor.use();
            // C = the default frame texture placed at srcRect.
            compositor.setTransform(srcRect.left, srcRect.top, srcRect.width(), srcRect.height(), 0,0,0,0,0,
                    srcRect.width() / 2f, srcRect.height() / 2f);
            compositor.setExtraParams(srcRect.width(), srcRect.height(), 0, 0, srcRect.width(), srcRect.height(),
                    0, srcRect.width() / 2f, srcRect.height() / 2f);
            compositor.setViewport(0, 0, this.width, height);
            compositor.setTexture(compositor.getInputTextureLocation(), TextureRef.of(defFrameTexture, srcRect.width(), srcRect.height()));
            compositor.draw();
            compositor.unuse();
            bufferC.unbind();

            // B = A as the top layer over the frame in C, which is the image the final step reads.
            layerBufferB.bind(this.width, height);
            outputFilter.setSize(this.width, height);
            outputFilter.setTopTexture(layerBufferA.getTextureId());
            outputFilter.draw(bufferC.getTextureId());
            layerBufferB.unbind();
        }

        if (target != null) {
            target.begin();
        }

        // Without an overlay, B is copied straight to the target; otherwise the overlay is blended
        // on top of B.
        if (overlayTexture == -1) {
            GLES20.glViewport(0, 0, this.width, height);
            drawer.draw(layerBufferB.getTextureId());
        } else {
            outputFilter.setSize(this.width, height);
            outputFilter.setTopTexture(overlayTexture);
            outputFilter.draw(layerBufferB.getTextureId());
        }

        if (target != null) {
            target.end();
        }

        // Waits up to 33 ms, and nothing shown notifies frameLock. The measured wait, not a fixed
        // step, is added to the clock: a 34 ms wait moves 1000 ms to 1034 ms. Render time before
        // the wait isn't counted, and after an interrupt the partial wait still counts.
        long started = System.currentTimeMillis();
        synchronized (frameLock) {
            try {
                frameLock.wait(33);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        long ellapsedMs = System.currentTimeMillis() - started;
        this.elapsedMs += ellapsedMs;
    }

    /**
     * Converts pixel coordinates to NDC as (p - half) / half, so with width 1080 the value 270
     * becomes (270 - 540) / 540 = -0.5. Indices 0 and 2 give the x edges, and 1 and 5 give the y
     * edges. A null rect, or a call after release, does nothing.
     */
    public void setCorners(float[] currentRect) {
        if (currentRect == null || quadShape == null) {
            return;
        }
        // ndc location
        float l = (currentRect[0] - width / 2f) / (width / 2f);
        float r = (currentRect[2] - width / 2f) / (width / 2f);
        float b = (currentRect[1] - height / 2f) / (height / 2f);
        float t = (currentRect[5] - height / 2f) / (height / 2f);
        // Vertex order is left-top, right-top, left-bottom, right-bottom.
        float[] vertexCoords = {l, t, r, t, l, b, r, b};
        quadShape.setVertexCoords(vertexCoords);
    }
}
