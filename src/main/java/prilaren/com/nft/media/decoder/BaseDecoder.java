package prilaren.com.nft.media.decoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** A decoder that hands each output buffer to its listener before releasing it. */
public abstract class BaseDecoder {

    public interface FrameListener {
        /** True renders (video) the buffer; the buffer's data is valid only during the call. */
        boolean onFrame(BaseDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
    }

    protected FrameListener frameListener;
    protected long currentTime;

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    /** Presentation time in microseconds of the last frame that came out. */
    public long getCurrentTime() {
        return currentTime;
    }
}
