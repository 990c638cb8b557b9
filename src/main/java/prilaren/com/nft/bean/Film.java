/*
 * Film overlay entry that holds the image file names for one film effect. Its JsonIgnore getters,
 * kept out of Jackson output, turn those names into a storage path, a ParamCodec string, an
 * asset-relative LUT path and an asset URL for the thumbnail.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import prilaren.com.nft.App;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.utils.download.DownloadState;

public class Film {

    /**
     * Built-in entry with id 0 and download state SUCCESS. It reads a string resource through
     * App.appContext during class initialization, so that context must exist before Film is first
     * used.
     */
    public static Film original = new Film(0, App.appContext.getString(R.string.Normal), "original.png", "original.png", null, null, 0, DownloadState.SUCCESS);

    public int id;
    public String title;
    public String thumbnail;
    public String lutImg;
    public String innerImg;
    public String overImg;
    public int state;
    public float alphaPercent = 0.3f;
    public DownloadState downloadState = DownloadState.FAIL;

    @JsonIgnore
    public String getImagePath() {
        return StoragePaths.getInstance().getImagesDir() + "film/" + overImg;
    }

    @JsonIgnore
    public String getImageUrl() {
        return ParamCodec.decodeParam("film/" + overImg);
    }

    @JsonIgnore
    public String getLutPath(){
        return "film/lutImg/"+lutImg;
    }


    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/film/thumbnail/" + thumbnail;
    }

    public Film(int id, String title, String thumbnail, String lutImg, String innerImg, String overImg, int state, DownloadState downloadState) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.lutImg = lutImg;
        this.innerImg = innerImg;
        this.overImg = overImg;
        this.state = state;
        this.downloadState = downloadState;
    }

    /**
     * No-argument constructor for Jackson; fields keep their declared defaults, such as
     * alphaPercent 0.3 and downloadState FAIL.
     */
    public Film() {

    }


}
