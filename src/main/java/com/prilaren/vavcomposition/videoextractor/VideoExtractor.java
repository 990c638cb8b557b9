package com.prilaren.vavcomposition.videoextractor;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Reads a video's track formats and answers metadata by key: video_codec, audio_codec, bitrate,
 * video_width, video_height, rotate, framerate (null when the file does not say).
 */
public class VideoExtractor {
    private final MediaExtractor extractor = new MediaExtractor();
    private MediaFormat video;
    private MediaFormat audio;

    public void setDataSource(String path) throws IOException {
        extractor.setDataSource(path);
        readTracks();
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        extractor.setDataSource(fd);
        readTracks();
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        extractor.setDataSource(context, uri, null);
        readTracks();
    }

    private void readTracks() {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            String mime = f.getString(MediaFormat.KEY_MIME);
            if (mime == null) continue;
            if (video == null && mime.startsWith("video/")) video = f;
            else if (audio == null && mime.startsWith("audio/")) audio = f;
        }
    }

    public String extractMetadata(String key) {
        switch (key) {
            case "video_codec":
                return string(video, MediaFormat.KEY_MIME);
            case "audio_codec":
                return string(audio, MediaFormat.KEY_MIME);
            case "bitrate":
                return number(video, MediaFormat.KEY_BIT_RATE);
            case "video_width":
                return number(video, MediaFormat.KEY_WIDTH);
            case "video_height":
                return number(video, MediaFormat.KEY_HEIGHT);
            case "rotate":
                return number(video, MediaFormat.KEY_ROTATION);
            case "framerate":
                return number(video, MediaFormat.KEY_FRAME_RATE);
            default:
                return null;
        }
    }

    /** The display width and height when the file gives them, else null. */
    public int[] getDisplaySize() {
        if (video == null || !video.containsKey("display-width") || !video.containsKey("display-height")) return null;
        return new int[]{video.getInteger("display-width"), video.getInteger("display-height")};
    }

    public long getDurationUs() {
        return video != null && video.containsKey(MediaFormat.KEY_DURATION) ? video.getLong(MediaFormat.KEY_DURATION) : 0;
    }

    public void release() {
        extractor.release();
    }

    private static String string(MediaFormat f, String key) {
        return f != null && f.containsKey(key) ? f.getString(key) : null;
    }

    private static String number(MediaFormat f, String key) {
        if (f == null || !f.containsKey(key)) return null;
        Object v = f.getNumber(key);
        return v == null ? null : String.valueOf(v);
    }
}
