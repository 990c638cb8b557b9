/*
 * Plays a video segment into a TextureView and draws project layers with their effects over each
 * frame. A MediaDecoder decodes into an OES texture through a SurfaceTexture, and a background
 * render loop moves the decoder toward a target position with seeks and forward decoding. GL
 * callbacks then draw each frame in stages: video into mainFrameBuffer, the segment transform into
 * layerFrameBuffer, each allowed layer's effects, LUT and blend, and finally the screen. Audio
 * frames from a second decoder are written to an AudioTrack. The loop and the callers share
 * `lock`, `running`, `seeking`, `lowerBound` and the pending-version fields, and `release` stops
 * the loop before GL resources are freed on the GL thread.
 */
package prilaren.com.nft.video.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.activity.pixelate.PixelizerFilter;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.ArtType;
import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.TextureCache;
import prilaren.com.nft.media.decoder.BaseDecoder;
import prilaren.com.nft.media.decoder.MediaDecoder;
import prilaren.com.nft.render.filter.BlendFilter;
import prilaren.com.nft.media.gl.Canvas2;
import prilaren.com.nft.gl.core.CutoutFilter;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.media.gl.QuadRenderer;
import prilaren.com.nft.media.gl.ScreenRenderer;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.MemoryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.video.gpuimage.BlendFilters;
import prilaren.com.nft.video.gpuimage.FilterGroup2;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.gpuimage.MotionBlurFilter;
import prilaren.com.nft.video.gpuimage.multitexture.AdjustFilter;

public class VideoPlayer implements BaseDecoder.FrameListener, VideoTextureView.RenderCallback, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Guards the render loop's wait/notify and the snapshot of the pending seek fields, so the
     * target, diff and version are read together.
     */
    private final Object lock = new Object();
    private VideoSegment segment;
    private int segmentWidth;
    private int segmentHeight;
    /**
     * Upper clamp for the loop's first target position, taken from the segment duration.
     */
    private long maxPosition = 0;
    private VideoTextureView textureView;
    private Project project;
    private Layer selectedLayer;
    private TextureCache lutCache;
    /**
     * Segment transform used in the second drawing stage, when the video is drawn into
     * layerFrameBuffer.
     */
    private float[] transformMatrix;
    private GeometryUtils.FloatRect viewRect;

    /**
     * The loop compares this with handledVersion; a difference forces a direct seek instead of
     * decoding forward.
     */
    private volatile int pendingVersion = 0;
    private volatile long pendingSeekUs = 0;
    // 已经同步的版本号
    private int handledVersion = 0;
    /**
     * Minimum target position for the loop; -1 has no effect because it is combined with the
     * decoder position through Math.max.
     */
    private volatile long lowerBound = -1;
    /**
     * While set, requestRender does nothing and onFrame rejects video frames that are far from
     * lowerBound.
     */
    private volatile boolean seeking = false;

    private MediaDecoder videoSource;
    private MediaDecoder audioSource;
    private QuadRenderer quadRenderer;
    private CutoutFilter oesRenderer;
    private Canvas2 compositeRenderer;
    private ScreenRenderer screenRenderer;

    private FrameBuffer2 mainFrameBuffer;
    private FrameBuffer2 layerFrameBuffer;
    private FrameBuffer2 blendFrameBuffer;
    private FrameBuffer2 pixelFrameBuffer;
    private volatile boolean running;
    private PlayerListener listener;
    private AdjustFilter adjustFilter;
    private MotionBlurFilter motionBlurFilter;
    private AudioTrack audioTrack;
    private GeometryUtils.FloatRect cropRect;
    private long syncThreshold; //当前时间和目标时间小于这个值，则不seek

    private CountDownLatch finishLatch;
    private long maxFrameDiff = 0;
    private volatile boolean initialized = true;

    private int oesTextureId = -1;  //使用surfaceTexture时的texture
    private float[] surfaceMatrix = new float[16];
    /**
     * Receives the bitmap read back during the one-time high-resolution layer pass in
     * applyLayerEffects.
     */
    private ResultCallback<Bitmap> snapshotCallback;

    private volatile List<Layer> visibleLayers;
    private volatile boolean smoothEnabled = true;
    private volatile boolean glitchEnabled = true;
    private volatile boolean exposureEnabled = true;
    private volatile boolean watercolorEnabled = true;
    private volatile boolean skyEnabled = true;
    private volatile boolean artStyleEnabled = true;
    private volatile boolean adjustEnabled = true;
    private volatile boolean blendEnabled = true;

    private ResultCallback<Bitmap> frameCallback;
    /**
     * Fraction of the view size used as the render size, set from total device memory in the
     * constructor.
     */
    private float drawScale = 1f;
    /**
     * When set, the next layer processed by applyLayerEffects is drawn at project scale and the
     * flag is then cleared.
     */
    private boolean highResPending = false;

    /**
     * Layer filters compared by id in drawFrame: solo draws only that layer, excluded skips one,
     * and stopAt ends drawing at that layer.
     */
    private volatile Layer soloLayer;
    private volatile Layer excludedLayer;
    private volatile Layer stopAtLayer;

    /**
     * Registers itself as the view's renderer before setSegment, because setSegment queues GL
     * events on the view.
     */
    public VideoPlayer(VideoSegment segment, VideoTextureView textureView) {
        this.textureView = textureView;
        this.textureView.setRenderer(this);
        lutCache = new TextureCache();

        setSegment(segment);

        // Total memory in GiB picks the render scale: 3 GB gives 1, 1.5 GB gives 0.8, 0.7 GB gives
        // 0.5, and 0 or less keeps the default of 1.
        float gb = (float) MemoryUtils.getTotalMemory() / (1024 * 1024 * 1024L);
        if (gb > 2) {
            drawScale = 1f;
        } else if (gb > 1) {
            drawScale = 0.8f;
        } else if (gb > 0) {
            drawScale = 0.5f;
        }
        Log.e("VideoPlayer", "Available memory gbNum:" + gb + " drawAspect:" + drawScale);
    }

    /**
     * Skipped while seeking, so the loop's seek frames do not each cause a redraw; a render needs
     * both a view and a video decoder.
     */
    public void requestRender() {
        if (seeking) {
            return;
        }
        if (textureView != null && videoSource != null) {
            textureView.requestRender(videoSource.getSurfaceTexture());
        }
    }

    /**
     * Reads the segment's size, timing and transform, and rebinds decoders only when the decoder
     * instances change.
     */
    public void setSegment(VideoSegment segment) {
        this.segment = segment;

        segmentWidth = segment.width;
        segmentHeight = segment.height;
        // one frame's time in microseconds: 3 s over 90 frames gives 33333
        syncThreshold = Math.max(1, segment.duration / segment.frameCount);
        maxPosition = segment.duration;
        transformMatrix = segment.transformMatrix;

        // The OES texture and the decoder output must be set up with a GL context, so attaching is
        // queued on the view's GL thread.
        if (videoSource != segment.decoder) {
            videoSource = segment.decoder;
            if (videoSource != null) {
                videoSource.setFrameListener(this);
                textureView.queueGlEvent(() -> {
                    attachVideoSource();
                });
            }
        }

        // A new audio decoder replaces the AudioTrack; the old one is stopped if playing and
        // released before the new one is built.
        if (audioSource != segment.audioDecoder) {
            audioSource = segment.audioDecoder;
            if (audioSource != null) {
                audioSource.setFrameListener(this);

                if (audioTrack != null) {
                    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.stop();

                    }
                    audioTrack.release();
                }

                MediaFormat format = audioSource.getFormat();
                int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                int channelMask = AudioFormat.CHANNEL_OUT_STEREO;
                int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                boolean hasChannelMask = format.containsKey(MediaFormat.KEY_CHANNEL_MASK);
                // A one-channel stream uses mono output, but a channel mask given in the format
                // overrides both mono and the stereo default.
                if (channelCount == 1) {
                    channelMask = AudioFormat.CHANNEL_OUT_MONO;
                }
                if (hasChannelMask) {
                    channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_MASK);
                }
                int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
                // MediaFormat.KEY_PCM_ENCODING exists from API 24 (N); older devices keep 16-bit
                // PCM.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                    pcmEncoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                }
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, pcmEncoding);
                // MODE_STREAM with the minimum buffer size matches onFrame, which writes each
                // decoded audio buffer as it arrives.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, pcmEncoding, minBufferSize, AudioTrack.MODE_STREAM);
            }

        }
    }

    /**
     * Runs on the GL thread; it creates the OES texture if none exists, points the decoder output
     * at it with this player as listener, draws once, and starts the loop only if it is not
     * already running.
     */
    private void attachVideoSource() {
        if (oesTextureId == -1) {
            oesTextureId = GlBuffers.createOesTexture();
        }
        videoSource.setOutput(oesTextureId, this);
        textureView.requestRender(videoSource.getSurfaceTexture());
        if (!running) {
            startPlaybackLoop();
        }
    }

    /**
     * Frees GL objects, so it must run where the GL context is current; fields are set to null so
     * onContextCreated can build them again.
     */
    private void releaseResources() {
        if (mainFrameBuffer != null) {
            mainFrameBuffer.release();
            mainFrameBuffer = null;
        }
        if (layerFrameBuffer != null) {
            layerFrameBuffer.release();
            layerFrameBuffer = null;
        }
        if (blendFrameBuffer != null) {
            blendFrameBuffer.release();
            blendFrameBuffer = null;
        }
        if (pixelFrameBuffer != null) {
            pixelFrameBuffer.release();
            pixelFrameBuffer = null;
        }
        if (oesRenderer != null) {
            oesRenderer.release();
            oesRenderer = null;
        }
        if (compositeRenderer != null) {
            compositeRenderer.release();
            compositeRenderer = null;
        }
        if (screenRenderer != null) {
            screenRenderer.release();
            screenRenderer = null;
        }
        if (quadRenderer != null) {
            quadRenderer.release();
            quadRenderer = null;
        }
        BlendFilters.getInstance().release();
        if (lutCache != null) {
            lutCache.releaseTextures();
        }
        if (adjustFilter != null) {
            adjustFilter.release();
            adjustFilter = null;
        }
        if (motionBlurFilter != null) {
            motionBlurFilter.release();
            motionBlurFilter = null;
        }
        // Layers hold their own GL textures and buffers, so they are destroyed along with the
        // player's objects.
        if (project != null && project.layers != null) {
            for (Layer layer : project.layers) {
                layer.destroy();
            }
        }
    }

    public void setCropRect(GeometryUtils.FloatRect cropRect) {
        this.cropRect = cropRect;
        requestRender();
    }

    public void setProject(Project project) {
        this.project = project;
        requestRender();
    }

    /**
     * updateTexImage latches the newest decoded image into the OES texture, and the matrix saved
     * in surfaceMatrix is used by oesRenderer in drawFrame; the result is the frame timestamp in
     * nanoseconds, or 0 on failure.
     */
    public long uploadTexture(SurfaceTexture surfaceTexture) {
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(surfaceMatrix);
            return surfaceTexture.getTimestamp();
        } catch (Exception e) {
            Log.e("VideoPlayer", "uploadTexture: ", e);
        }
        return 0;
    }

    public void setAdjustEnabled(boolean adjustEnabled) {
        this.adjustEnabled = adjustEnabled;
        requestRender();
    }

    /**
     * The request flag lets a caller change the art style without causing a redraw.
     */
    public void setArtStyleEnabled(boolean enabled, boolean request) {
        this.artStyleEnabled = enabled;
        if (request) {
            requestRender();
        }
    }

    public void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
        requestRender();
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
        requestRender();
    }

    public void setGlitchEnabled(boolean glitchEnabled) {
        this.glitchEnabled = glitchEnabled;
        requestRender();
    }

    public void setSmoothEnabled(boolean smoothEnabled) {
        this.smoothEnabled = smoothEnabled;
        requestRender();
    }

    public void setSkyEnabled(boolean skyEnabled) {
        this.skyEnabled = skyEnabled;
        requestRender();
    }

    public void setWatercolorEnabled(boolean watercolorEnabled) {
        this.watercolorEnabled = watercolorEnabled;
        requestRender();
    }

    public void setSelectedLayer(Layer selectedLayer) {
        this.selectedLayer = selectedLayer;
        requestRender();
    }

    /**
     * Creates each renderer and buffer only if missing, so repeated context callbacks keep
     * existing objects; pixelFrameBuffer and motionBlurFilter are created later, when first
     * needed.
     */
    @Override
    public void onContextCreated(GlSurface eglSurface) {
        if (oesTextureId == -1) {
            oesTextureId = GlBuffers.createOesTexture();
        }

        if (quadRenderer == null) {
            quadRenderer = new QuadRenderer();
            quadRenderer.init(0);
        }

        if (oesRenderer == null) {
            oesRenderer = new CutoutFilter();
        }

        if (compositeRenderer == null) {
            compositeRenderer = new Canvas2();
        }

        if (screenRenderer == null) {
            screenRenderer = new ScreenRenderer();
        }

        if (mainFrameBuffer == null) {
            mainFrameBuffer = new FrameBuffer2();
        }

        if (layerFrameBuffer == null) {
            layerFrameBuffer = new FrameBuffer2();
        }

        if (blendFrameBuffer == null) {
            blendFrameBuffer = new FrameBuffer2();
        }

        BlendFilters.getInstance().init();

        if (adjustFilter == null) {
            adjustFilter = new AdjustFilter();
        }
    }

    /**
     * Only the adjust filter follows the surface size here; drawFrame sizes the other buffers on
     * every frame.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        if (adjustFilter != null) {
            adjustFilter.setSize(width, height);
        }
    }

    /**
     * Renders at the scaled size, for example a 1080x1920 view at 0.8 gives 864x1536, with
     * hideCrop false for preview.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        uploadTexture(surfaceTexture);
        drawFrame(oesTextureId, (int) (textureView.getWidth() * drawScale), (int) (textureView.getHeight() * drawScale), false);
    }

    /**
     * Each new decoded frame on the SurfaceTexture asks the view to draw with that texture.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        textureView.requestRender(surfaceTexture);
    }

    public void startPlaybackLoop() {
        // The latch is created and running is set before the loop thread starts, so a stop issued
        // after this point ends the loop and can wait for this thread to finish.
        finishLatch = new CountDownLatch(1);
        running = true;
        ThreadUtils.execute(renderLoop);
    }

    /**
     * Clears the flag set for seeking, so requestRender and onFrame return to their normal
     * behaviour.
     */
    public void endSeek() {
        seeking = false;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes the first frame, then after each wake-up on `lock` moves the decoder until its
     * current time is within syncThreshold of the target.
     */
    private Runnable renderLoop = new Runnable() {
        @Override
        public void run() {
            // Starts from a known position: a seek to 0 and one decoded frame.
            videoSource.seekTo(0);
            advanceFrame();

            while (running) {
                synchronized (lock) {
                    try {
                        if (running) {
                            // Re-checked inside the lock, so a stop that set running false before
                            // this point does not leave the thread waiting.
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                long presentationTime = videoSource.getCurrentTime();
                long startTime = videoSource.getStartTime();
                long endTime = videoSource.getEndTime();
                long pendingTargetUs;
                long targetDiff;
                boolean seekInvalidate;

                synchronized (lock) {
                    // Example: position 2,000,000 µs, lowerBound -1 and maxPosition 3,000,000 µs
                    // give a target of 2,000,000 µs.
                    pendingTargetUs = Math.min(maxPosition, Math.max(videoSource.getPosition(), lowerBound));
                    targetDiff = pendingSeekUs;
                    seekInvalidate = pendingVersion != handledVersion;
                    // Marks this version as handled, so each version change forces only one direct
                    // seek.
                    handledVersion = pendingVersion;
                }

                while (running && Math.abs(pendingTargetUs - presentationTime) >= syncThreshold) {

                    if (videoSource == null) {
                        break;
                    }

                    //如果进入裁剪区域，或者视频过程中发生了改变，直接seekTo一次更新画面即可
                    if (pendingTargetUs < startTime || seekInvalidate || (pendingTargetUs > endTime && endTime - presentationTime > 40 * 4 * 1000)) {
                        videoSource.seekTo(pendingTargetUs);
                        advanceFrame();
                    } else if (pendingTargetUs > presentationTime) {
                        // A negative pendingSeekUs stops forward decoding for this wake-up and
                        // leaves the current frame shown.
                        if (targetDiff < 0) {
                            break;
                        }
                        try {
                            videoSource.advanceTo(pendingTargetUs);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else if (presentationTime != startTime) {
                        videoSource.seekTo(pendingTargetUs);
                        advanceFrame();
                    }
                    // Refreshed after every step, because seeks and advances move the decoder's
                    // current time and segment bounds.
                    presentationTime = videoSource.getCurrentTime();
                    startTime = videoSource.getStartTime();
                    endTime = videoSource.getEndTime();

                    synchronized (lock) {
                        pendingTargetUs = Math.max(videoSource.getPosition(), lowerBound);
                        targetDiff = pendingSeekUs;
                        seekInvalidate = pendingVersion != handledVersion;
                        handledVersion = pendingVersion;
                    }
                }
            }

            // Lets stopPlaybackLoop's await return once the loop has ended.
            finishLatch.countDown();
        }
    };

    /**
     * Calls advanceTo(0) up to 50 times until it reports a frame to render; for example, a frame
     * on the third call leaves i at 2 and returns true, while 50 misses or an
     * IllegalStateException return false.
     */
    public boolean advanceFrame() {
        int i = 0;
        while (i < 50) {
            try {
                boolean render = videoSource.advanceTo(0);
                if (render) {
                    break;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
            i++;
        }
        if (i >= 50) {
            return false;
        }
        return true;
    }


    @Override
    public boolean onFrame(BaseDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (decoder == audioSource) {
            if (running && audioTrack != null) {
                int length = bufferInfo.size;
                byte[] bytes = new byte[length];
                buffer.get(bytes);
                audioTrack.write(bytes, 0, length);
            }

            return false;
        } else {
            long presentationTime = decoder.getCurrentTime();
            // While seeking, video frames two or more frame-times from lowerBound give false, for
            // example 66,666 µs or more with a threshold of 33,333.
            if (seeking && Math.abs(lowerBound - presentationTime) >= syncThreshold * 2) {
                return false;
            }

            return true;
        }
    }

    public boolean isSeeking() {
        return seeking;
    }

    /**
     * Runs on the GL thread; it returns early if there is no video decoder or the view has no size
     * yet.
     */
    private void captureFrame(ResultCallback<Bitmap> callback, int width, int height) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (videoSource == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }

        this.frameCallback = callback;

        MediaDecoder decoder = videoSource;
        uploadTexture(decoder.getSurfaceTexture());
        // The capture pass at the requested size with hideCrop true; with frameCallback set,
        // drawFrame reads the pixels and then clears the callback.
        drawFrame(oesTextureId, width, height, true);

        // Draws the preview again at the normal scaled size, because the capture pass replaced
        // what was drawn.
        drawFrame(oesTextureId, (int) (textureView.getWidth() * drawScale), (int) (textureView.getHeight() * drawScale), false);
    }

    /**
     * Draws in stages, each going into a frame buffer through the same setSize, viewport, draw,
     * bind and getTextureId steps, and the output texture of one stage is the input of the next.
     */
    public void drawFrame(int textureId, int width, int height, boolean hideCrop) {
        if (textureId == -1) {
            return;
        }

        try {
            if (mainFrameBuffer == null || layerFrameBuffer == null || blendFrameBuffer == null) {
                return;
            }

            mainFrameBuffer.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            // First stage: the OES frame, corrected by the SurfaceTexture matrix, into
            // mainFrameBuffer at the full render size.
            oesRenderer.draw(surfaceMatrix, textureId);
            mainFrameBuffer.bind();
            int currentTextureId = mainFrameBuffer.getTextureId();


            layerFrameBuffer.setSize(width, height);
            // Second stage: the segment transform into layerFrameBuffer, limited to viewRect when
            // one is set.
            if (viewRect != null) {
                GLES20.glViewport((int) viewRect.x, (int) viewRect.y, (int) viewRect.width, (int) viewRect.height);
            } else {
                GLES20.glViewport(0, 0, width, height);
            }
            compositeRenderer.drawWithTransform(null, null, null, transformMatrix, currentTextureId, true);
            layerFrameBuffer.bind();
            currentTextureId = layerFrameBuffer.getTextureId();
            if (project != null && project.layers != null) {
                for (int i = 0; i < project.layers.size(); i++) {
                    Layer layer = project.layers.get(i);
                    if (layer == null || layer.positions == null) {
                        continue;
                    }

                    if (layer.isHide) {
                        continue;
                    }

                    // Layers are matched by id, not by reference; stopAtLayer skips that layer and
                    // every layer after it in list order.
                    if(soloLayer != null && layer.id != soloLayer.id){
                        continue;
                    }

                    if(excludedLayer != null && layer.id == excludedLayer.id){
                        continue;
                    }

                    if(stopAtLayer != null && layer.id == stopAtLayer.id) {
                        break;
                    }

                    // A non-null visibleLayers list limits drawing to the layers it contains.
                    if (visibleLayers != null && !visibleLayers.contains(layer)) {
                        continue;
                    }
                    currentTextureId = applyLayerEffects(currentTextureId, layer, width, height, hideCrop);
                }
            }

            // Capture branch: draws the result at the requested size, reads it into a bitmap, and
            // clears the callback so only one bitmap is delivered.
            if (frameCallback != null) {
                mainFrameBuffer.setSize(width, height);
                GLES20.glViewport(0, 0, width, height);
                screenRenderer.draw(null, null, null, null, currentTextureId);
                Bitmap bitmap = GlBuffers.captureBitmap(width, height, true);
                frameCallback.accept(bitmap);
                frameCallback = null;
                mainFrameBuffer.bind();
            } else {
                // For the capture draw with a crop, the viewport is moved by the negative crop
                // origin so the crop's corner lands at the origin; otherwise the scaled texture is
                // stretched over the full view size.
                if (hideCrop && cropRect != null) {
                    GLES20.glViewport(-(int) cropRect.x, -(int) cropRect.y, width, height);
                } else {
                    GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
                }
                screenRenderer.draw(null, null, null, null, currentTextureId);
            }
        } catch (Exception e) {
            Log.e("VideoPlayer", "draw: ", e);
        }
    }

    /**
     * Applies one layer over the composite texture and returns the new composite; if no blend
     * filter exists or the image fails to load, the input comes back unchanged.
     */
    private int applyLayerEffects(int currentTextureId, Layer layer, int width, int height, boolean hideCrop) {
        // Capture passes set hideCrop, so they always rebuild the layer's effects instead of using
        // the cached result.
        boolean assetsChanged = hideCrop;

        Blend blend = blendEnabled ? layer.blend : Blend.original;
        BlendFilter blendFilter = BlendFilters.getInstance().getFilter(blend);
        if (blendFilter == null) {
            return currentTextureId;
        }

        //加载图层的图片纹理
        if (layer.textureId == -1) {
            // Loaded once per layer, at most CanvasSize.MAX_SIZE; marking the texture changed
            // makes the effect chain run for it.
            String imagePath = layer.getImagePath(project.id);
            Bitmap bitmap = BitmapUtils.loadBitmap(imagePath, CanvasSize.MAX_SIZE);
            if (bitmap == null) {
                return currentTextureId;
            }
            layer.textureId = GlTextureUtils.createTexture(bitmap, -1, true);
            layer.isChangeTexture = true;

            assetsChanged = true;
        }

        mainFrameBuffer.setSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Copies the composite into mainFrameBuffer before layerFrameBuffer is drawn over and
        // before the blend writes blendFrameBuffer, since the incoming texture can belong to
        // either of those buffers.
        compositeRenderer.draw(null, null, null, null, currentTextureId);
        mainFrameBuffer.bind();
        currentTextureId = mainFrameBuffer.getTextureId();

        // effect
        int layerTextureId = layer.textureId;
        // The effect chain runs only when the layer texture or its effects changed, or for
        // capture; otherwise the result cached in changeTextureId is used again.
        if (layer.isChangeTexture || assetsChanged || hideCrop) {
            if (artStyleEnabled && layer.artStyle != null && layer.artStyle.id != 0) {
                if (layer.artStyle.artEffect != null && layer.artStyle.getType() == ArtType.Cartoon) {
                    // The cartoon effect runs again only when assets changed or it has no output
                    // yet; its size is the layer's size fitted into the render size without
                    // scaling.
                    if (assetsChanged || layer.artStyle.artEffect.outputTexture == -1) {
                        GeometryUtils.FloatRect r = GeometryUtils.fitWithoutScaling(width, height, layer.width, layer.height);
                        layer.artStyle.artEffect.setSize((int) r.width, (int) r.height);
                        layerTextureId = layer.artStyle.artEffect.apply(layerTextureId);
                    } else {
                        layerTextureId = layer.artStyle.artEffect.outputTexture;
                    }
                } else if (layer.artStyle.filter != null) {
                    if (layer.artStyle.getType() == ArtType.Pixel && layer.artStyle.filter instanceof FilterGroup2) {
                        if (pixelFrameBuffer == null) {
                            pixelFrameBuffer = new FrameBuffer2();
                        }
                        pixelFrameBuffer.setSize(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        FilterGroup2 filterGroup = (FilterGroup2) layer.artStyle.filter;
                        // Only a group holding exactly one PixelizerFilter is handled; grain 0.5
                        // gives (int) 42.5 = 42 as the mosaic input.
                        if (filterGroup.getFilters().size() == 1 && filterGroup.getFilters().get(0) instanceof PixelizerFilter) {
                            PixelizerFilter pixelizerFilter = (PixelizerFilter) filterGroup.getFilters().get(0);
                            pixelizerFilter.setTexSize(layer.width, layer.height);
                            pixelizerFilter.setMosaicSize(PixelizerFilter.calculateMosaicSize(layer.width, layer.height, (int) (layer.artStyle.grain * 85)));
                            pixelizerFilter.drawWithMatrix(layerTextureId, GlBuffers.FLIPPED_TEX_COORDS);
                            pixelFrameBuffer.bind();
                            layerTextureId = pixelFrameBuffer.getTextureId();
                        }
                    } else {
                        GLES20.glViewport(0, 0, width, height);
                        // Filters are initialized on first use, here on the GL thread, and sized
                        // before drawing; drawFrame returns the output texture.
                        if (!layer.artStyle.filter.isInitialized()) {
                            layer.artStyle.filter.init();
                        }
                        layer.artStyle.filter.setSize(width, height);
                        layerTextureId = layer.artStyle.filter.drawFrame(layerTextureId, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
                    }
                }
            }
            if (skyEnabled && layer.skyFilter != null && layer.skyFilter.filter != null && layer.skyFilter.id != 0) {
                GLES20.glViewport(0, 0, width, height);
                if (!layer.skyFilter.filter.isInitialized()) {
                    layer.skyFilter.filter.init();
                }
                layer.skyFilter.filter.setSize(width, height);
                layerTextureId = layer.skyFilter.filter.drawFrame(layerTextureId, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
            }
            // The adjust filter is shared by all layers, so this layer's values are set before it
            // draws; default values skip it.
            if (adjustEnabled && layer.adjust != null && adjustFilter != null && !layer.adjust.isDefaultVal()) {
                adjustFilter.setAdjust(layer.adjust);
                GLES20.glViewport(0, 0, width, height);
                adjustFilter.setSize(width, height);
                layerTextureId = adjustFilter.drawFrame(layerTextureId, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
            }
            if (glitchEnabled && layer.glitch != null && layer.glitch.filter != null && layer.glitch.id != 0) {
                layer.glitch.filter.setTime(layer.glitch.getShowTime());
                GLES20.glViewport(0, 0, width, height);
                if (!layer.glitch.filter.isInitialized()) {
                    layer.glitch.filter.init();
                }
                layer.glitch.filter.setSize(width, height);
                layerTextureId = layer.glitch.filter.drawFrame(layerTextureId, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
            }
            if (exposureEnabled && layer.exposure != null && layer.exposure.filter != null && layer.exposure.id != 0) {
                GLES20.glViewport(0, 0, width, height);
                if (!layer.exposure.filter.isInitialized()) {
                    layer.exposure.filter.init();
                }
                layer.exposure.filter.setSize(width, height);
                layerTextureId = layer.exposure.filter.drawFrame(layerTextureId, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
            }
            if (watercolorEnabled && layer.watercolor != null && layer.watercolor.filter != null && layer.watercolor.id != 0) {
                GLES20.glViewport(0, 0, width, height);
                if (!layer.watercolor.filter.isInitialized()) {
                    layer.watercolor.filter.init();
                }
                layer.watercolor.filter.setSize(width, height);
                layerTextureId = layer.watercolor.filter.drawFrame(layerTextureId, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
            }
            // The effect result is copied into the layer's own buffer, so the cached texture is
            // kept when shared filters or pixelFrameBuffer draw again later.
            layer.changeFrameBuffer.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            compositeRenderer.draw(null, null, null, null, layerTextureId);
            layer.changeFrameBuffer.bind();
            layerTextureId = layer.changeFrameBuffer.getTextureId();

            layer.isChangeTexture = false;
            layer.changeTextureId = layerTextureId;
        } else {
            layerTextureId = layer.changeTextureId;
        }

        // filter
        float filterIntensity = 0.0f;
        float lutGrain = 0.0f;
        int lutType = 0;
        int lutTextureId = -1;

        // A filter set for the whole project replaces the layer's own filter; a filter with id 0
        // and no grain is ignored.
        Filter filter = project.adaptAllFilter != null ? project.adaptAllFilter : layer.filter;
        if (filter != null && (filter.id != 0 || filter.lutGrain != 0)) {
            // the selected layer gets no LUT
            if(selectedLayer == null || layer.id != selectedLayer.id) {
                lutType = filter.type == null ? 0 : filter.type.ordinal();
                // Type 0 loads a 512x512 LUT texture; other types load an image at the layer's
                // size.
                lutTextureId = lutType == 0 ?
                        lutCache.getTexture(filter.getImagePath(), filter.scaleType, 512, 512, true) :
                        lutCache.getTexture(filter.getImagePath(), filter.scaleType, layer.width, layer.height, false);
                filterIntensity = filter.lutPercent;
                // Turning adjustments off also removes the LUT grain, while the LUT strength
                // stays.
                lutGrain = adjustEnabled ? filter.lutGrain : 0;
            }
        }
        // Scale is project width over screen width when that is at least 1: a 2160-wide project on
        // a 1080-wide screen gives 2, so a 500x400 layer is drawn at 1000x800.
        if (highResPending) {
            int targetWidth = DensityUtils.getScreenWidth();
            float scale = 1;
            float ratio = project.width * 1f / targetWidth;
            if (!(ratio < 1f)) {
                scale = ratio;
            }
            int finalWidth = (int) (layer.width * scale);
            int finalHeight = (int) (layer.height * scale);
            layerFrameBuffer.setSize(finalWidth, finalHeight);
            GLES20.glViewport(0, 0, finalWidth, finalHeight);
            // Draws the full quad, not layer.positions, so the layer fills the read-back image.
            quadRenderer.draw(GlBuffers.FULL_VERTICES, null, GlBuffers.FLIPPED_TEX_COORDS, null, layerTextureId, lutTextureId, filterIntensity, lutGrain, lutType, true);

            if (snapshotCallback != null) {
                Bitmap bitmap = GlBuffers.captureBitmap(finalWidth, finalHeight);
                snapshotCallback.accept(bitmap);
            }

            layerFrameBuffer.bind();
            layerTextureId = layerFrameBuffer.getTextureId();
            // Clearing the flag means only the first layer reaching this point takes this path,
            // and its texture replaces the composite without any blend.
            highResPending = false;
            return layerTextureId;
        }
        layerFrameBuffer.setSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Normal path: the layer is drawn at its positions with the LUT into layerFrameBuffer at
        // the render size.
        quadRenderer.draw(layer.positions, null, GlBuffers.TEX_COORDS, null, layerTextureId, lutTextureId, filterIntensity, lutGrain, lutType, true);

        layerFrameBuffer.bind();
        layerTextureId = layerFrameBuffer.getTextureId();

        // The layer is blurred into a buffer it does not read, then blended like any other layer.
        if (layer.motionBlur) {
            if (pixelFrameBuffer == null) {
                pixelFrameBuffer = new FrameBuffer2();
            }
            pixelFrameBuffer.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            if (motionBlurFilter == null) {
                motionBlurFilter = new MotionBlurFilter();
            }
            motionBlurFilter.setVertices(new float[]{-1f, 1f}, new float[]{-1f, -1f}, new float[]{1f, -1f}, new float[]{1f, 1f});
            motionBlurFilter.setTexCoords(GlBuffers.FLIPPED_TEX_COORDS);
            motionBlurFilter.draw(layerTextureId);
            pixelFrameBuffer.bind();
            layerTextureId = pixelFrameBuffer.getTextureId();
        }

        //进行融合
        blendFrameBuffer.setSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        blendFilter.setSize(width, height);
        // With smoothing and blending on, opacity goes through Layer.getSmoothPercent; otherwise
        // the layer is blended at full strength.
        float percent = smoothEnabled && blendEnabled ? Layer.getSmoothPercent(layer.opacityPercent) : 1f;
        blendFilter.draw(currentTextureId, layerTextureId, percent);
        blendFrameBuffer.bind();
        currentTextureId = blendFrameBuffer.getTextureId();

        return currentTextureId;
    }

    /**
     * Capture touches GL state, so it is posted to the view's GL thread instead of running on the
     * caller's thread.
     */
    public void requestCapture(int width, int height, ResultCallback<Bitmap> callback) {
        if (textureView == null) {
            return;
        }
        textureView.queueGlEvent(() -> captureFrame(callback, width, height));
    }

    /**
     * Stops the loop first so the decoder is no longer driven, then stops and releases the audio.
     */
    public synchronized void release() {
        stopPlaybackLoop();

        if (audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.stop();
            }
            audioTrack.release();
        }
        audioTrack = null;

        //GL线程先释放资源，再停止渲染
        if (textureView != null) {
            textureView.queueGlEvent(this::releaseOnGlThread);
        }else {
            // Without a view there is no GL thread to post to, so resources are released on the
            // calling thread.
            releaseResources();
        }
    }

    private void releaseOnGlThread() {
        releaseResources();
        if (textureView != null) {
            textureView.stopRendering();
        }
    }

    /**
     * running is cleared and the waiting loop woken under the same lock it waits on; the wait for
     * its end is at most 1 second and then returns either way.
     */
    public void stopPlaybackLoop() {
        seeking = false;
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
        if (finishLatch != null) {
            try {
                finishLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setViewRect(GeometryUtils.FloatRect viewRect) {
        this.viewRect = viewRect;
        requestRender();
    }

    public void setVisibleLayers(List<Layer> getVisibleLayers) {
        this.visibleLayers = getVisibleLayers;
        requestRender();
    }

    public void setSoloLayer(Layer soloLayer) {
        this.soloLayer = soloLayer;
        requestRender();
    }

    public void setExcludedLayer(Layer excludedLayer) {
        this.excludedLayer = excludedLayer;
        requestRender();
    }

    /**
     * The hovered layer becomes the stop layer, so drawFrame draws only the layers before it.
     */
    public void setHoverLayer(Layer hoverLayer) {
        this.stopAtLayer = hoverLayer;
        requestRender();
    }

    /**
     * Declares no methods; setListener only stores an instance.
     */
    public interface PlayerListener {

    }
}
