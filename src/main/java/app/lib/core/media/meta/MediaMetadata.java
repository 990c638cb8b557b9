/*
 * Probes one image, GIF, video or audio item, named by a path and a source flag, for its size,
 * rotation, duration, frame rate, codecs, bitrate and audio presence, and keeps the results in
 * public fields. The four-argument constructor does all probing at once by branching on the media
 * type. Any failure is caught and stored in exception, and the values read before it are still
 * written. For video, a VideoExtractor is tried first, then the platform MediaExtractor if that
 * throws, and then MediaMetadataRetriever for audio presence and bitrate. Identity rests only on
 * path and source, and the display getters swap width and height for quarter-turn rotations.
 */
package app.lib.core.media.meta;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.context.AppContextHolder;
import app.context.media.data.MediaType;
import image.bitmap.BitmapUtil;
import app.lib.core.media.util.ObjectsCompat;
import app.core.file.PathUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.vavcomposition.videoextractor.VideoExtractor;

import pl.droidsonroids.gif.GifAnimationMetaData;

public final class MediaMetadata {

    public static final class UnsupportedMediaTypeException extends Exception {
        /**
         * The exception message is just the enum constant's name, so callers can tell which type
         * was refused.
         */
        public UnsupportedMediaTypeException(@NonNull MediaType mediaType) {
            super(mediaType.name());
        }
    }

    /**
     * Holds the failure caught while probing, or null when probing finished; Jackson skips it.
     */
    @JsonIgnore
    public Exception exception;

    /**
     * Selects which probing branch the constructor runs; a type with no branch makes probing fail
     * with UnsupportedMediaTypeException.
     */
    public MediaType mediaType;

    /**
     * Read as an asset path when fileFrom is 1, otherwise as a content URI string if PathUtil
     * recognises one, else as a plain file path.
     */
    public String filePath;
    // 1: asset, 0: file
    public int fileFrom;

    /**
     * Stored size before rotation is applied; for video it may already be stretched to the
     * container's display aspect.
     */
    public int width;
    public int height;
    /**
     * Raw width over height, not rotated; a zero height gives an infinite or NaN float rather than
     * an exception.
     */
    public float aspect;

    public float rotDegree;

    /**
     * Set to 0 by the probing constructor. Despite the S suffix, durationS is filled in
     * microseconds on every branch (GIF and audio milliseconds times 1000, video microseconds).
     */
    public long beginS;
    public long durationS;
    public double frameRate;
    /**
     * Derived from frameRate after probing: for example 30 fps gives (long) 33333.3 = 33333, and a
     * zero rate gives Long.MAX_VALUE.
     */
    public long frameIntervalUs;
    /**
     * Stored as passed in and not read anywhere in this class.
     */
    public String label;

    /**
     * The codec fields and bitrate are written straight to the object, not through locals, and
     * only the video branch sets them; bitrate is -1 when no source reported one.
     */
    public String videoCodec;
    public String audioCodec;
    public long bitrate;

    /**
     * True only when MediaMetadataRetriever answers "yes" case-insensitively; images and GIFs
     * always leave it false.
     */
    public boolean hasAudio;

    /**
     * Builds an empty record: every field keeps its default, mediaType stays null and nothing is
     * probed.
     */
    public MediaMetadata() {
    }

    /**
     * Uses the rotated size, so 1920x1080 at 90 degrees gives 1080 / 1920 = 0.5625.
     */
    public final double getDisplayAspect() {
        return getDisplayWidth() * 1.0d / getDisplayHeight();
    }

    public final int getDisplayWidth() {
        // Both 90 and 270 leave a remainder of 90 and swap the axes. Java keeps the sign of the
        // remainder, so -90 gives -90 and does not swap.
        if (rotDegree % 180f == 90) {
            return height;
        } else {
            return width;
        }
    }

    public final int getDisplayHeight() {
        if (rotDegree % 180f == 90) {
            return width;
        } else {
            return height;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only source and path are compared, so two probes of the same file are equal even if
        // their other fields differ.
        if (this == obj) return true;
        if (obj == null || MediaMetadata.class != obj.getClass())
            return false;
        MediaMetadata metadata = (MediaMetadata) obj;
        return this.fileFrom == metadata.fileFrom && ObjectsCompat.equals(filePath, metadata.filePath);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two consistent.
        return ObjectsCompat.hash(filePath, fileFrom);
    }

    @Override
    public String toString() {
        // Leaves out label, codecs, bitrate and hasAudio.
        return "MediaMetadata{" +
                "exception=" + exception +
                ", mediaType=" + mediaType +
                ", filePath='" + filePath + '\'' +
                ", fileFrom=" + fileFrom +
                ", w=" + width +
                ", h=" + height +
                ", aspect=" + aspect +
                ", rotDegree=" + rotDegree +
                ", beginS=" + beginS +
                ", durationS=" + durationS +
                ", frameRate=" + frameRate +
                ", frameIntervalUs=" + frameIntervalUs +
                '}';
    }

    /**
     * Used only by the MediaExtractor fallback. Returns the index of the first track whose MIME
     * type starts with "video", or -1 when no track does.
     */
    private int findVideoTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat mediaFormat = extractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            //视频轨道
            if (mime.startsWith("video")) {
                return i;
            }
        }
        return -1;
    }

    @Deprecated
    public MediaMetadata(MediaType mediaType, String filePath, String label) {
        // Probes with fileFrom 0, so the path is treated as a file or content URI and never as an
        // asset.
        this(mediaType, filePath, label, 0);
    }

    @Deprecated
    public MediaMetadata(MediaType mediaType, String filePath, String label, int fileFrom) {
        this.mediaType = mediaType;
        this.filePath = filePath;
        this.label = label;
        this.fileFrom = fileFrom;
        // whatever was read before a failure is still stored in the fields
        Exception exception = null;
        int width = 0;
        int height = 0;
        float aspect = 0;
        float rotDegree = 0;
        long durationS = 0;
        double frameRate = 0;
        boolean hasAudio = false;
        long frameIntervalUs = 0;
        try {
            // Every branch writes only to the locals above. UnsupportedMediaTypeException from the
            // default case is caught like any other failure.
            switch (mediaType) {
                case STATIC_IMAGE: {
                    int[] size = BitmapUtil.getImageSize(filePath, fileFrom);
                    width = size[0];
                    height = size[1];
                    aspect = width * 1.0f / height;
                    rotDegree = BitmapUtil.readPictureDegree(filePath, fileFrom);
                    // a still image gets the largest int duration
                    durationS = Integer.MAX_VALUE;
                    // One frame over the whole duration: 1,000,000 / 2,147,483,647 is about
                    // 0.000466 fps, which passes the near-zero test below, so the interval comes
                    // out at about Integer.MAX_VALUE microseconds.
                    frameRate = 1d / (Integer.MAX_VALUE * 1d / 1000000);
                    break;
                }
                case GIF: {
                    int[] size = BitmapUtil.getImageSize(filePath, fileFrom);
                    width = size[0];
                    height = size[1];
                    aspect = width * 1.0f / height;
                    rotDegree = BitmapUtil.readPictureDegree(filePath, fileFrom);
                    // opened from the same source as the size above: an asset, a content URI or a file
                    GifAnimationMetaData gifAnimationMetaData = fileFrom == 1
                            ? new GifAnimationMetaData(AppContextHolder.appContext.getAssets(), filePath)
                            : PathUtil.isContentUri(filePath)
                            ? new GifAnimationMetaData(AppContextHolder.appContext.getContentResolver(), Uri.parse(filePath))
                            : new GifAnimationMetaData(filePath);
                    durationS = gifAnimationMetaData.getDuration() * 1000L;
                    // Frames per second from the microsecond duration: 40 frames over 2000 ms
                    // gives 2,000,000 us and 20 fps. A zero duration makes the rate infinite or
                    // NaN instead of throwing.
                    frameRate = gifAnimationMetaData.getNumberOfFrames() / (durationS * 1.0 / 1000000);
                    break;
                }
                case VIDEO: {
                    // Any source flag other than asset or file stops video probing before anything
                    // is opened.
                    if (fileFrom != 1 && fileFrom != 0) {
                        throw new RuntimeException("TODO " + fileFrom);
                    }
                    VideoExtractor videoExtractor = new VideoExtractor();
                    // 30 is kept whenever neither extractor supplies a frame rate.
                    frameRate = 30;
                    try {
                        try {
                            if (fileFrom == 1) {
                                // Only the asset's descriptor is passed, without the start offset
                                // and length that the fallback below uses.
                                videoExtractor.setDataSource(AppContextHolder.appContext.getAssets().openFd(filePath).getFileDescriptor());
                            } else if (PathUtil.isContentUri(filePath)) {
                                videoExtractor.setDataSource(AppContextHolder.appContext, Uri.parse(filePath));
                            } else {
                                videoExtractor.setDataSource(filePath);
                            }
                            videoCodec = videoExtractor.extractMetadata("video_codec");
                            audioCodec = videoExtractor.extractMetadata("audio_codec");
                            String bitrateStr = videoExtractor.extractMetadata("bitrate");
                            if (!TextUtils.isEmpty(bitrateStr)) {
                                bitrate = Long.parseLong(bitrateStr);
                            } else {
                                bitrate = -1;
                            }

                            int[] displaySize = videoExtractor.getDisplaySize();
                            // A missing width or height makes parseInt throw, which sends probing
                            // to the MediaExtractor fallback; values set before that point stay in
                            // the locals.
                            width = Integer.parseInt(videoExtractor.extractMetadata("video_width"));
                            height = Integer.parseInt(videoExtractor.extractMetadata("video_height"));
                            // Fits the coded size to the display aspect. For portrait 1080x1920
                            // with width 1080, height = 1080 / 0.5625 = 1920. For display
                            // 1440x1080 with height 1080, width = 1080 * 1.333 = 1440.
                            if (displaySize != null && displaySize[0] != 0 && displaySize[1] != 0) {
                                float displayAspect = displaySize[0] * 1.0f / displaySize[1];
                                if (displaySize[0] < displaySize[1]) {
                                    // displayAspect 小的话，就是x确定y
                                    height = (int) (width / displayAspect);
                                } else {
                                    width = (int) (height * displayAspect);
                                }
                            }
                            aspect = width * 1.0f / height;

                            // A missing rotate entry means 0 degrees.
                            String rotateStr = videoExtractor.extractMetadata("rotate");
                            if (!TextUtils.isEmpty(rotateStr)) {
                                rotDegree = Float.parseFloat(rotateStr);
                            } else {
                                rotDegree = 0;
                            }
                            // Microseconds, consistent with how frameRate and frameIntervalUs are
                            // derived.
                            durationS = videoExtractor.getDurationUs();
                            String frameRateStr = videoExtractor.extractMetadata("framerate");
                            if (!TextUtils.isEmpty(frameRateStr)) {
                                frameRate = Double.parseDouble(frameRateStr);
                            }
                        } catch (Exception e) {
                            // 用我的videoExtractor出错才回退到系统视频解码
                            Log.d("MediaMetadata", "MediaMetadata: ", e);
                            // The fallback overwrites size, aspect and duration. Rotation, frame
                            // rate and bitrate keep whatever the first attempt already set unless
                            // the track format supplies them.
                            try {
                                // System MediaExtractor
                                MediaExtractor mediaExtractor = new MediaExtractor();
                                try {
                                    if (fileFrom == 1) {
                                        AssetFileDescriptor afd = AppContextHolder.appContext.getAssets().openFd(filePath);
                                        // Offset and length restrict reading to this asset's bytes
                                        // inside the shared descriptor.
                                        mediaExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    } else if (PathUtil.isContentUri(filePath)) {
                                        ParcelFileDescriptor pfd = AppContextHolder.appContext.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                                        // A null descriptor skips setDataSource, so track lookup
                                        // finds no tracks and throws "No track found for video".
                                        if (null != pfd) {
                                            mediaExtractor.setDataSource(pfd.getFileDescriptor());
                                            pfd.close();
                                        }
                                    } else {
                                        mediaExtractor.setDataSource(filePath);
                                    }

                                    // 获取视频轨道索引
                                    int videoTrackIndex = findVideoTrack(mediaExtractor);
                                    if (videoTrackIndex < 0) {
                                        throw new Exception("No track found for video");
                                    }
                                    //定位到视频轨道
                                    mediaExtractor.selectTrack(videoTrackIndex);
                                    //获取视频轨MediaFormat
                                    MediaFormat mMediaFormat = mediaExtractor.getTrackFormat(videoTrackIndex);

                                    width = mMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                                    height = mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                                    aspect = width * 1.0f / height;
                                    if (mMediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                                        // KEY_ROTATION is read only on API 23 and later; on older
                                        // versions rotDegree keeps its earlier value.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            rotDegree = mMediaFormat.getInteger(MediaFormat.KEY_ROTATION);
                                        }
                                    }
                                    durationS = mMediaFormat.getLong(MediaFormat.KEY_DURATION);

                                    // The first extractor is still unreleased here because its
                                    // release happens in the enclosing finally.
                                    String bitrateStr = videoExtractor.extractMetadata("bitrate");
                                    if (!TextUtils.isEmpty(bitrateStr)) {
                                        bitrate = Long.parseLong(bitrateStr);
                                    } else {
                                        bitrate = -1;
                                    }

                                    // The platform reports the rate as an integer here, so
                                    // fractional rates such as 29.97 arrive truncated.
                                    if (mMediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                        // integer
                                        int frameRateInt = mMediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                                        frameRate = frameRateInt;
                                    }
                                } finally {
                                    mediaExtractor.release();
                                }
                            } catch (Throwable t) {
                                // a failed fallback leaves no frame rate
                                frameRate = 0;
                                // Rethrowing skips the retriever step and lands in the outer
                                // catch, so frameIntervalUs is never computed and stays 0.
                                throw t;
                            }
                        }
                    } finally {
                        // Releases the first extractor whether or not the fallback ran or failed.
                        videoExtractor.release();
                    }

                    // Reached only when one of the extractors succeeded. It opens the source a
                    // third time just for audio presence and bitrate.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (fileFrom == 1) {
                            AssetFileDescriptor afd = AppContextHolder.appContext.getAssets().openFd(filePath);
                            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        } else if (PathUtil.isContentUri(filePath)) {
                            ParcelFileDescriptor pfd = AppContextHolder.appContext.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                            if (null != pfd) {
                                retriever.setDataSource(pfd.getFileDescriptor());
                                pfd.close();
                            }
                        } else {
                            retriever.setDataSource(filePath);
                        }

                        hasAudio = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        // 完整文件的码率，包含视音频
                        String bitrateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                        // The whole-file bitrate only replaces a bitrate that is still negative,
                        // so a value from the extractor wins.
                        if (!TextUtils.isEmpty(bitrateStr) && bitrate < 0) {
                            bitrate = Long.parseLong(bitrateStr);
                        }
                    } finally {
                        retriever.release();
                    }
                    break;
                }
                case AUDIO: {
                    // The audio branch never checks fileFrom. The path is opened as a content URI
                    // or as a plain file.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (PathUtil.isContentUri(filePath)) {
                            AssetFileDescriptor afd = AppContextHolder.appContext.getContentResolver().openAssetFileDescriptor(Uri.parse(filePath), "r");
                            if (null != afd) {
                                retriever.setDataSource(afd.getFileDescriptor());
                                afd.close();
                            }
                        } else {
                            retriever.setDataSource(filePath);
                        }

                        hasAudio = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        try {
                            // The retriever reports milliseconds, so 3500 becomes 3,500,000
                            // microseconds. A missing value makes parseLong throw and triggers the
                            // MediaPlayer fallback.
                            durationS = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                        } catch (Exception e) {
                            Log.e("MediaMetadata", "MediaMetadata: ", e);
                            // fall back to MediaPlayer for the duration
                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (PathUtil.isContentUri(filePath)) {
                                    ParcelFileDescriptor pfd = AppContextHolder.appContext.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                                    if (null != pfd) {
                                        player.setDataSource(pfd.getFileDescriptor());
                                        pfd.close();
                                    }
                                } else {
                                    player.setDataSource(filePath);
                                }
                                // prepare() must finish before getDuration returns a usable value;
                                // a failure here propagates and is stored in exception.
                                player.prepare();
                                durationS = player.getDuration() * 1000L;
                            } finally {
                                player.release();
                            }
                        }
                    } finally {
                        retriever.release();
                    }
                    // Audio leaves frameRate at 0, so its frame interval becomes Long.MAX_VALUE
                    // and width, height and aspect stay 0.
                    break;
                }
                default: {
                    throw new UnsupportedMediaTypeException(mediaType);
                }
            }
            // Compared against a small tolerance instead of exact equality, and any rate near zero
            // is treated as having no frame rate.
            if (Math.abs(frameRate - 0) < 0.0000001d) {
                frameIntervalUs = Long.MAX_VALUE;
            } else {
                frameIntervalUs = (long) (1 / frameRate * 1000000);
            }
        } catch (Exception e) {
            Log.d("MediaMetadata", "MediaMetadata: ", e);
            // Kept instead of rethrown, so construction never fails; callers must check exception
            // to tell a failed probe from a complete one.
            exception = e;
        } finally {
            // Runs on success and failure alike, publishing the partial locals together with the
            // caught exception.
            this.exception = exception;
            this.width = width;
            this.height = height;
            this.aspect = aspect;
            this.rotDegree = rotDegree;
            this.beginS = 0L;
            this.durationS = durationS;
            this.frameRate = frameRate;
            this.frameIntervalUs = frameIntervalUs;
            this.hasAudio = hasAudio;
        }
    }
}
