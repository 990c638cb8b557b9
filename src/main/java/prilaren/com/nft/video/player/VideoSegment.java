/*
 * Describes one clip on an editing timeline and opens decoders for it. load() releases any current
 * decoders, builds a MediaDecoder for the source kind, and fills width, height, rotation, duration
 * and frameCount from it. A video also gets an audio decoder when the file reports audio, plus a
 * rotation read from its metadata. The int constructor starts from an identity transform and loads
 * at once, using the initial COLOR kind. Parceling keeps only kind, path, index, transform and
 * timing, so a segment rebuilt from a Parcel has no decoders and zero sizes until load() is
 * called.
 */
package prilaren.com.nft.video.player;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import prilaren.com.nft.enums.FileItemType;
import prilaren.com.nft.media.decoder.MediaDecoder;

public class VideoSegment implements Parcelable {

    public int index;

    public FileItemType sourceType = FileItemType.COLOR;
    public MediaDecoder decoder;
    public MediaDecoder audioDecoder;

    public String path;

    public int width;
    public int height;
    public int rotation;

    public long duration;
    public long frameCount;

    public long trimStart;
    public long trimEnd;
    public long startOffset;

    public float[] transformMatrix;

    public VideoSegment(int index) throws IOException {
        this.index = index;

        this.transformMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix, 0);

        load();

        // A new segment is not yet placed on the timeline, so it starts at zero.
        startOffset = 0;
    }

    /**
     * sourceType must be set before calling, since it picks both the decoder kind and the branch
     * below; the decoder is handed this segment itself. Releasing first means a reload does not
     * leave the previous decoders open.
     */
    public void load() throws IOException {
        release();

        decoder = new MediaDecoder(sourceType, this);

        if (sourceType == FileItemType.COLOR) {
            // A solid color has no source size, so it gets a fixed 720 by 1280 portrait frame.
            width = 720;
            height = 1280;
            rotation = 0;

            duration = decoder.getDuration();

            frameCount = decoder.getFrameCount();
        } else if (sourceType == FileItemType.IMAGE) {
            width = decoder.getBitmap().getWidth();
            height = decoder.getBitmap().getHeight();
            rotation = 0;

            duration = decoder.getDuration();

            frameCount = decoder.getFrameCount();
        } else if (sourceType == FileItemType.VIDEO) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);

                // Any non-null value for the has-audio key counts as having audio, and the audio
                // decoder is prepared right away.
                if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null) {
                    audioDecoder = new MediaDecoder(FileItemType.AUDIO, this);
                    audioDecoder.prepare();
                }

                rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } finally {
                // Released in finally, so a failing data source or metadata read does not leave
                // the retriever open.
                retriever.release();
            }

            MediaFormat mediaFormat = decoder.getMediaFormat();

            // Example: a 1920x1080 stream with rotation 90 yields width 1080 and height 1920,
            // while rotation 180 keeps 1920x1080.
            int w = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            int h = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

            // Swap the dimensions for portrait rotations
            width = rotation % 180 == 0 ? w : h;
            height = rotation % 180 == 0 ? h : w;

            duration = decoder.getDuration();
            frameCount = decoder.getFrameCount();
        }
    }

    /**
     * Each decoder is nulled after release, so a second call, or load() after this, releases
     * nothing twice.
     */
    public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }

        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }
    }

    public static final Creator<VideoSegment> CREATOR = new Creator<VideoSegment>() {
        @Override
        public VideoSegment createFromParcel(Parcel in) {
            return new VideoSegment(in);
        }

        @Override
        public VideoSegment[] newArray(int size) {
            return new VideoSegment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null kind; the Parcel constructor reads the fields back in this exact
        // order, so the two must change together.
        dest.writeInt(this.sourceType == null ? -1 : this.sourceType.ordinal());
        dest.writeString(this.path);
        dest.writeInt(this.index);
        dest.writeFloatArray(this.transformMatrix);
        dest.writeLong(this.trimStart);
        dest.writeLong(this.trimEnd);
        dest.writeLong(this.startOffset);
    }

    protected VideoSegment(Parcel in) {
        int tmpSourceType = in.readInt();
        // The enum is restored from its ordinal, so reordering the FileItemType constants changes
        // what stored parcels decode to.
        this.sourceType = tmpSourceType == -1 ? null : FileItemType.values()[tmpSourceType];
        this.path = in.readString();
        this.index = in.readInt();
        this.transformMatrix = in.createFloatArray();
        this.trimStart = in.readLong();
        this.trimEnd = in.readLong();
        this.startOffset = in.readLong();
    }


}
