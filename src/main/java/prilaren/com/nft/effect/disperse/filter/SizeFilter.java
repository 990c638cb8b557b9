package prilaren.com.nft.effect.disperse.filter;

/** The shard pass: the shards over what is already in the target, flown off unless inPlace holds them there. */
public class SizeFilter extends ShardFilter {
    private boolean inPlace;

    public void setInPlace(boolean inPlace) {
        this.inPlace = inPlace;
    }

    public void drawWithShape(int srcTexture, int shapeTexture, int width, int height) {
        drawShards(srcTexture, shapeTexture, inPlace ? 0f : TRAVEL, 1f);
    }
}
