/*
 * Feeds a second texture to the fragment shader through texture unit 3 and the inputImageTexture2
 * sampler. That texture is a bitmap uploaded at draw time, an external id from setTexture, or,
 * once drawToFramebuffer has run, an offscreen framebuffer into which sourceFilter renders
 * textureId. The bindSecondTexture hook binds whichever applies, with its own coordinate buffer
 * from setRotation. destroy releases the bitmap, framebuffer and sourceFilter, and deletes the
 * texture when owned.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import prilaren.com.nft.gl.buffer.FrameBuffer2;
import com.weltetec.blend.BlendMode;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.gpuimage.GpuFilter;
import prilaren.com.nft.video.gpuimage.RotationUtil;

/**
 * 两个纹理输入，需要两个纹理坐标
 */
public class SecondTextureFilter extends GpuFilter {

    private Bitmap bitmap;
    public int textureId = -1;
    private boolean ownsTexture = true;

    /**
     * Renders into the framebuffer; destroy releases it, so this filter holds it for life.
     */
    private GpuFilter sourceFilter;

    public int texCoord2Location, texture2Location;
    private ByteBuffer textureCoordBuffer;
    /**
     * Created lazily by drawToFramebuffer; once it exists, its texture replaces textureId as the
     * second input.
     */
    private FrameBuffer2 framebuffer;

    public SecondTextureFilter(String fragmentShader) {
        // The default vertex shader passes position through and copies both coordinate sets out as
        // vec2.
        this("attribute vec4 position;\n" +
        "attribute vec4 inputTextureCoordinate;\n" +
        "attribute vec4 inputTextureCoordinate2;\n" +
        " \n" +
        "varying vec2 textureCoordinate;\n" +
        "varying vec2 textureCoordinate2;\n" +
        " \n" +
        "void main()\n" +
        "{\n" +
        "    gl_Position = position;\n" +
        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
        "}", fragmentShader);
    }

    public SecondTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Fills the second coordinate buffer up front, since bindSecondTexture reads it without a
        // null check.
        setRotation(BlendMode.NORMAL, false, false);
    }

    /**
     * When false, releaseBitmap leaves the bitmap unrecycled for its caller.
     */
    private boolean recycleBitmap = true;

    public void releaseBitmap() {
        if (!recycleBitmap) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void drawToFramebuffer() {
        try {
            // Until the filter is ready and has a source filter and an input texture, a call
            // returns without drawing.
            if (!isReady() || sourceFilter == null || textureId == -1) {
                return;
            }

            if (framebuffer == null) {
                framebuffer = new FrameBuffer2();
            }

            framebuffer.bind(width, height);
            GLES20.glViewport(0, 0, width, height);

            // Uses the shared full-frame buffers; the result stays in the framebuffer texture for
            // bindSecondTexture.
            sourceFilter.draw(textureId, GlBuffers.vertexBuffer, GlBuffers.textureCoordBuffer);

            framebuffer.unbind();
        } catch (Throwable e) {
            // Any failure, errors included, is printed rather than propagated.
            e.printStackTrace();
        }
    }

    public void setBitmap(final Bitmap bitmap) {
        setBitmapAndRecycle(bitmap, true);
    }

    public void setBitmapAndRecycle(final Bitmap bitmap, boolean recycleBitmap) {
        // A recycled bitmap can't be uploaded, so it is ignored. Passing the current bitmap again
        // is a no-op once its texture exists, and it is never recycled under itself.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        if (this.bitmap == bitmap && textureId != -1) {
            return;
        }
        if (this.bitmap != bitmap) {
            // Set before releaseBitmap, so the new flag also decides whether the outgoing bitmap
            // is recycled.
            this.recycleBitmap = recycleBitmap;
            releaseBitmap();
            this.bitmap = bitmap;
        }
        // Null only drops the old bitmap; no upload is queued and an existing texture stays.
        if (bitmap == null)
            return;
        // GL work is queued with runOnDraw; the bitmap is checked again since it may be recycled
        // before the runnable runs.
        runOnDraw(new Runnable() {
            @Override public void run() {
                // Uploads only while no texture exists; one made earlier, from a bitmap or
                // setTexture, is kept.
                if (textureId == -1) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Unit 3 is made active first, the same unit bindSecondTexture binds for
                        // the sampler.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        textureId = GlTextureUtils.loadTexture(bitmap, -1, false);
                    }
                }
            }
        });
    }

    /**
     * owns false keeps destroy from deleting a texture managed elsewhere.
     */
    public void setTexture(int textureId, boolean owns) {
        this.textureId = textureId;
        ownsTexture = owns;
    }

    public void setSourceFilter(GpuFilter sourceFilter) {
        this.sourceFilter = sourceFilter;
    }

    public void setRotation(BlendMode rotation, boolean flipHorizontal, boolean flipVertical) {
        // The 32-byte direct buffer holds 8 floats, a u,v pair for each of 4 vertices, in native
        // order.
        float[] textureCoordinates = RotationUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(textureCoordinates);
        floatBuffer.flip();
        // The byte buffer is kept, not the float view; bindSecondTexture resets its position to 0
        // before each use.
        textureCoordBuffer = byteBuffer;
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseBitmap();
        // Bitmap uploads keep the default owned flag, so their textures are deleted here.
        if (ownsTexture){
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
        if (framebuffer != null) {
            framebuffer.destroy();
            framebuffer = null;
        }
        if (sourceFilter != null) {
            sourceFilter.release();
            sourceFilter = null;
        }
    }

    @Override
    public int draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return super.draw(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    protected void bindSecondTexture() {
        // A shader without inputTextureCoordinate2 yields -1, skipping the coordinate setup.
        if (texCoord2Location >= 0) {
            GLES20.glEnableVertexAttribArray(texCoord2Location);
            textureCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        }

        // bind the second texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        // The framebuffer, once drawToFramebuffer created it, takes precedence over textureId.
        if (framebuffer == null) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuffer.getTextureId());
        }
        // If the shader lacks inputImageTexture2 the location is -1 and GL ignores this call.
        GLES20.glUniform1i(texture2Location, 3);
    }

    @Override public void onInit() {
        super.onInit();
        texCoord2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");

        if (texCoord2Location >= 0) {
            GLES20.glEnableVertexAttribArray(texCoord2Location);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Same bitmap again: setBitmap returns if a texture exists, otherwise it queues the
        // upload.
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }

        if (sourceFilter != null) {
            sourceFilter.refresh();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        // Keeps sourceFilter at the size of the framebuffer it draws into.
        if (sourceFilter != null) {
            sourceFilter.onOutputSizeChanged(width, height);
        }
    }
}
