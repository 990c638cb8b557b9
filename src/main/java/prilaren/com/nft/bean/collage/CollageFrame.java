/*
 * Frame widths and corner rounding for a collage. Values are clamped to static maxima and can be
 * converted to and from 0–100 progress.
 */
package prilaren.com.nft.bean.collage;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CollageFrame {

    public float overall;
    public float part;
    public float round;

    /**
     * These must be assigned before frames are built, because the three-argument constructor
     * clamps to them and the progress methods divide by them.
     */
    public static float MAX_OVERALL;
    public static float MAX_PART;
    public static float MAX_ROUND;
    public static final float MAX_FRAME = 100f;

    /**
     * Assigns the defaults 10, 10 and 0 directly, without clamping.
     */
    public CollageFrame() {
        this.overall = 10;
        this.part = 10;
        this.round = 0;
    }

    public CollageFrame(CollageFrame another) {
        this(another.overall, another.part, another.round);
    }

    public CollageFrame(float overall, float part, float round) {
        this.overall = Math.min(overall, MAX_OVERALL);
        this.part = Math.min(part, MAX_PART);
        this.round = Math.min(round, MAX_ROUND);
    }

    @JsonIgnore
    public int getOverallProgress() {
        // For example, overall 5 with MAX_OVERALL 20 gives 25. The cast truncates any fraction.
        return (int) (overall / MAX_OVERALL * 100);
    }

    @JsonIgnore
    public int getPartProgress() {
        return (int) (part / MAX_PART * 100);
    }

    @JsonIgnore
    public int getRoundProgress() {
        return (int) (round / MAX_ROUND * 100);
    }

    @JsonIgnore
    public void setOverallProgress(int overallProgress) {
        // This is the inverse mapping, truncated to a whole number: progress 33 with a maximum of
        // 20 gives 6.6, which is stored as 6.
        overall = (int) (overallProgress / 100f * MAX_OVERALL);
    }

    @JsonIgnore
    public void setPartProgress(int partProgress) {
        part = (int) (partProgress / 100f * MAX_PART);
    }

    @JsonIgnore
    public void setRoundProgress(int roundProgress) {
        round = (int) (roundProgress / 100f * MAX_ROUND);
    }

}
