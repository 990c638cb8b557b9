/** Stand-in for the NSFW classifier library's result: the score that a picture is not safe, 0 to 1. */
package nsfw.lib.core.model;

public class NsfwResult {
    private final float nsfwScore;

    public NsfwResult(float nsfwScore) {
        this.nsfwScore = nsfwScore;
    }

    public float getNsfwScore() {
        return nsfwScore;
    }
}
