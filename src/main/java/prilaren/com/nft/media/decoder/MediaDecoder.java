/*
 * Opens one player segment and steps its playback time forward. The constructor decodes an image
 * into a bitmap, or selects the first video or audio track that matches the type. prepare starts a
 * MediaCodec for that track; for video, setOutput must run first so the codec is configured onto a
 * Surface over a new SurfaceTexture. seekTo clamps the time to the trimmed range and rewinds the
 * extractor, and each advanceTo call then feeds at most one sample and drains at most one output
 * buffer. With no codec, advanceTo only moves currentTime; release frees the codec, surfaces,
 * extractor and bitmap.
 */
package prilaren.com.nft.media.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import prilaren.com.nft.enums.FileItemType;
import prilaren.com.nft.video.player.VideoSegment;

/**
 * One segment's source for the video player. A colour or an image stands still for 3 s at 30 fps;
 * a video (into a SurfaceTexture) or its audio (as PCM buffers) is decoded by MediaCodec, and
 * advanceTo decodes forward until a frame at or past the target has come out.
 */
public class MediaDecoder extends BaseDecoder {
    private static final long STILL_DURATION_US = 3_000_000L;
    /**
     * Each dequeue waits at most 10 ms, so one advanceTo call never blocks long and a false result
     * just means calling again.
     */
    private static final long TIMEOUT_US = 10_000L;

    private final FileItemType type;
    private final VideoSegment segment;
    private MediaExtractor extractor;
    private MediaFormat format;
    private MediaCodec codec;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private Bitmap bitmap;
    /**
     * Set once end of stream has been queued to the codec; seekTo clears it.
     */
    private boolean inputDone;
    /**
     * Set once the codec emits end of stream; advanceTo then returns false until seekTo clears it.
     */
    private boolean outputDone;
    /**
     * Images and colours keep the 3 s still length; a media track replaces it with its
     * KEY_DURATION, or with 0 when the track has none.
     */
    private long duration = STILL_DURATION_US;

    public MediaDecoder(FileItemType type, VideoSegment segment) throws IOException {
        this.type = type;
        this.segment = segment;
        if (type == FileItemType.IMAGE) {
            bitmap = BitmapFactory.decodeFile(segment.path);
            if (bitmap == null) throw new IOException("cannot decode " + segment.path);
        } else if (type == FileItemType.VIDEO || type == FileItemType.AUDIO) {
            extractor = new MediaExtractor();
            String prefix = type == FileItemType.VIDEO ? "video/" : "audio/";
            try {
                extractor.setDataSource(segment.path);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat f = extractor.getTrackFormat(i);
                    String mime = f.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith(prefix)) {
                        extractor.selectTrack(i);
                        format = f;
                        break;
                    }
                }
                if (format == null) throw new IOException("no " + prefix + " track in " + segment.path);
            } catch (IOException e) {
                extractor.release();
                extractor = null;
                throw e;
            }
            duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        }
    }

    /** Starts the audio decoder; video starts in setOutput once there is a texture. */
    public void prepare() throws IOException {
        // No format means a still, and an existing codec means prepare already ran, so repeat
        // calls do nothing.
        if (format == null || codec != null) return;
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // For audio the surface is still null, so output arrives as ByteBuffers; video gets the
        // surface that setOutput created.
        codec.configure(format, surface, null, 0);
        codec.start();
    }

    /**
     * Decodes video into the OES texture; listener hears when a frame reaches it. A colour or an
     * image gets the texture alone, so that the player has a frame to draw its layers on.
     */
    public void setOutput(int oesTextureId, SurfaceTexture.OnFrameAvailableListener listener) {
        // Drops any earlier codec, surface and texture first, so the video codec is rebuilt onto
        // the new texture.
        releaseCodec();
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(listener);
        if (type != FileItemType.VIDEO) return;
        surface = new Surface(surfaceTexture);
        try {
            prepare();
        } catch (IOException e) {
            // Rethrown unchecked because this method declares no IOException.
            throw new IllegalStateException(e);
        }
    }

    public void seekTo(long timeUs) {
        // Example: with trimStart 1,000,000 and an end of 4,000,000, a seek to 500,000 becomes
        // 1,000,000.
        currentTime = Math.max(getStartTime(), Math.min(timeUs, getEndTime()));
        if (extractor == null) return;
        // Seeking to the previous sync frame starts decoding at a keyframe; advanceTo then drops
        // the frames that come before the target.
        extractor.seekTo(currentTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // Flushing discards buffers queued for the old position, and clearing both flags lets
        // decoding resume after an earlier end of stream.
        if (codec != null) codec.flush();
        inputDone = false;
        outputDone = false;
    }

    /**
     * One decode step towards targetUs (0: the next frame). True when a frame at or past the target
     * came out and the listener took it.
     */
    public boolean advanceTo(long targetUs) {
        if (codec == null) {
            // stills: time just moves on
            currentTime = Math.min(Math.max(targetUs, currentTime), getEndTime());
            return true;
        }
        if (outputDone) return false;
        if (!inputDone) {
            int in = codec.dequeueInputBuffer(TIMEOUT_US);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                int size = buf == null ? -1 : extractor.readSampleData(buf, 0);
                long pts = extractor.getSampleTime();
                // A negative size is the end of the track; a sample past the trimmed end also ends
                // the stream, so decoding stops at trimEnd.
                if (size < 0 || pts > getEndTime()) {
                    codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    codec.queueInputBuffer(in, 0, size, pts, 0);
                    extractor.advance();
                }
            }
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        // Negative results (no buffer ready yet, or a format or buffer change) hand nothing out;
        // the caller calls again.
        if (out < 0) return false;
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) outputDone = true;
        if (info.size > 0) currentTime = info.presentationTimeUs;
        // Frames before the target are decoded but released unrendered, which is how a seek gets
        // from the keyframe to the wanted frame.
        boolean take = info.size > 0 && currentTime >= targetUs;
        if (take && frameListener != null) {
            ByteBuffer data = codec.getOutputBuffer(out);
            if (data != null) {
                // Position and limit frame exactly this buffer's payload for the listener.
                data.position(info.offset);
                data.limit(info.offset + info.size);
            }
            take = frameListener.onFrame(this, data, info);
        }
        // A video frame is rendered to the SurfaceTexture only when taken; a listener that returns
        // false drops it.
        codec.releaseOutputBuffer(out, take && surface != null);
        return take;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public MediaFormat getMediaFormat() {
        return format;
    }

    /** The decoder's output format once it has one, else the track's. */
    public MediaFormat getFormat() {
        if (codec != null) {
            try {
                // getOutputFormat throws when the codec cannot report a format in its current
                // state; the track format is returned instead.
                return codec.getOutputFormat();
            } catch (IllegalStateException ignored) {
            }
        }
        return format;
    }

    public int getWidth() {
        if (bitmap != null) return bitmap.getWidth();
        // Colours and audio have no width in a format, so the segment's own size is used.
        return format != null && format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : segment.width;
    }

    public int getHeight() {
        if (bitmap != null) return bitmap.getHeight();
        return format != null && format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : segment.height;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Example: a still with no format gives 3,000,000 × 30 / 1,000,000 = 90 frames; a zero
     * duration still returns 1.
     */
    public long getFrameCount() {
        float fps = format != null && format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getNumber(MediaFormat.KEY_FRAME_RATE).floatValue() : 30f;
        return Math.max(1, (long) (duration * fps / 1_000_000L));
    }

    public long getStartTime() {
        return segment.trimStart;
    }

    public long getEndTime() {
        // A trimEnd of 0 means untrimmed; a trimEnd past the media, such as 5,000,000 on a
        // 4,000,000 track, is cut to the duration.
        return segment.trimEnd > 0 ? Math.min(segment.trimEnd, duration) : duration;
    }

    public long getPosition() {
        return currentTime;
    }

    /**
     * The codec is freed before the surface it renders into, and the surface before its texture.
     */
    private void releaseCodec() {
        if (codec != null) {
            try {
                // stop throws if the codec never started or has failed; release still runs.
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void release() {
        releaseCodec();
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (bitmap != null) {
            // Afterwards getBitmap returns null.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
