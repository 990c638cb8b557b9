package lib.media.player.frames;

/** Time-to-frame arithmetic for frame sequences. */
public final class Analytics {
    private Analytics() {
    }

    /** The frame shown at timeUs: frames last 1/frameRate s each; clamped to the sequence. */
    public static int frameIndexAt(ShopManager frames, long timeUs) {
        int count = frames.frameCnt();
        if (count <= 0 || frames.frameRate() <= 0) {
            return 0;
        }
        int index = (int) Math.floor(timeUs * frames.frameRate() / 1000000.0);
        return Math.max(0, Math.min(count - 1, index));
    }
}
