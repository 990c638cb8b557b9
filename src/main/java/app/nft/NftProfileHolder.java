package app.nft;

import com.dranonix.mintlib.dao.MTNftProfile;

/** EventBus message carrying an NFT profile whose mint state, hash or token id changed. */
public class NftProfileHolder {

    public final MTNftProfile profile;

    public NftProfileHolder(MTNftProfile profile) {
        this.profile = profile;
    }
}
