package prilaren.com.nft.feature.text;

import c.a.a.i.b_2;

import prilaren.com.nft.codec.ParamCodec;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class StickerItem {
    @b_2(name = "n")
    public String name;
    @b_2(name = "p")
    public int pro;
    @b_2(name = "b")
    public String blendMode;
    @b_2(name = "w")
    public boolean isWhite = false;
    public String category;

    public StickerGroup group;

    /**
     * Catalog items start as FAIL until a download marks them otherwise.
     */
    public DownloadState downloadState = DownloadState.FAIL;

    public boolean isCustom;

    public StickerItem() {
    }

    /**
     * A user-supplied sticker: name holds the bitmap path, and it is marked free and already
     * available.
     */
    public StickerItem(String bitmappath) {
        this.name = bitmappath;
        pro = 0;
        isWhite = false;
        category = "custom";
        downloadState = DownloadState.SUCCESS;
        isCustom = true;
    }

    public String getImagePath() {
        return FileUtils.getDirPath(".sticker") + name;
    }

    public String getImageUrl() {
        return ParamCodec.decodeParam("stickers/" + name);
    }

    public String getThumbPath(){
        return FileUtils.getDirPath(".sticker/thumb") + name;
    }

    /**
     * Only pro == 1 counts as pro. Any other value is free.
     */
    public boolean isPro() {
        return pro == 1;
    }
}
