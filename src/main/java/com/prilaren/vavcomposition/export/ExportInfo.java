package com.prilaren.vavcomposition.export;

/** What to export: the output file, the frame size, the duration and the frame rate. */
public class ExportInfo {
    public final int resolutionLevel;
    public final int width;
    public final int height;
    public final String outputPath;
    public final boolean withAudio;
    public final String audioPath;
    public final String coverPath;
    public final long durationUs;
    public final float frameRate;
    public final boolean hevc;
    public final int bitRate;

    public ExportInfo(int resolutionLevel, int width, int height, String outputPath, boolean withAudio, String audioPath,
                      String coverPath, long durationUs, float frameRate, boolean hevc) {
        this.resolutionLevel = resolutionLevel;
        this.width = even(width);
        this.height = even(height);
        this.outputPath = outputPath;
        this.withAudio = withAudio;
        this.audioPath = audioPath;
        this.coverPath = coverPath;
        this.durationUs = durationUs;
        this.frameRate = frameRate;
        this.hevc = hevc;
        // about 0.2 bits a pixel a frame, at least 1 Mbit/s
        this.bitRate = Math.max(1_000_000, (int) (this.width * (long) this.height * frameRate * 0.2f));
    }

    /** Frames in the clip, at least one. */
    public int frameCount() {
        return Math.max(1, (int) Math.ceil(durationUs * frameRate / 1_000_000.0));
    }

    /** Longer side for a resolution level: 4 gives 480, 7 gives 720, any other 1080. */
    public static int longSide(int level) {
        return level == 4 ? 480 : level == 7 ? 720 : 1080;
    }

    private static int even(int v) {
        return Math.max(2, v & ~1);
    }

    public static final class Builder {
        private Builder() {
        }

        /** aspect is width / height; the longer side follows the resolution level. */
        public static ExportInfo build(int level, float aspect, String outputPath, boolean withAudio, String audioPath,
                                       String coverPath, long durationUs, float frameRate, boolean hevc) {
            int side = longSide(level);
            int w = aspect >= 1f ? side : Math.round(side * aspect);
            int h = aspect >= 1f ? Math.round(side / aspect) : side;
            return new ExportInfo(level, w, h, outputPath, withAudio, audioPath, coverPath, durationUs, frameRate, hevc);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ExportInfo create(int level, float aspect, String outputPath, boolean withAudio, String audioPath,
                                        String coverPath, long durationUs, float frameRate, boolean hevc) {
            return Builder.build(level, aspect, outputPath, withAudio, audioPath, coverPath, durationUs, frameRate, hevc);
        }

        public static ExportInfo create(int level, int width, int height, String outputPath, boolean withAudio,
                                        String audioPath, String coverPath, long durationUs, float frameRate, boolean hevc) {
            return new ExportInfo(level, width, height, outputPath, withAudio, audioPath, coverPath, durationUs, frameRate, hevc);
        }
    }
}
