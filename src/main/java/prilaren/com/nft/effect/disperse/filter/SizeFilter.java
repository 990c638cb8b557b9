package prilaren.com.nft.effect.disperse.filter;

/** The shard pass: the shards over what is already in the target, flown off unless the flag holds them in place. */
public class SizeFilter extends ShardFilter {
    private boolean flag;

    public void setFlag(boolean inPlace) {
        this.flag = inPlace;
    }

    public void drawWithShape(int srcTexture, int shapeTexture, int width, int height) {
        drawShards(srcTexture, shapeTexture, flag ? 0f : TRAVEL, 1f);
    }
}
