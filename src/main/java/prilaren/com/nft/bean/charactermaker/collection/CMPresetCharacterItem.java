/*
 * Describes a preset character by its project JSON name, thumbnail and two integer fields, and
 * builds decoded asset paths for it.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.codec.ParamCodec;

public class CMPresetCharacterItem {

    public String projectJsonName;
    public String thumbnail;
    public int pro;
    public int uniLanderId;

    public int getPro() {
        return pro;
    }

    public String getProjectJsonName() {
        return projectJsonName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Prefixes projectJsonName with charactermaker/config/ and returns what ParamCodec.decodeParam
     * gives for that string. JsonIgnore keeps the method out of Jackson serialization.
     */
    @JsonIgnore
    public String getUsedProjectUrl(String collectionIdentifier) {
        return ParamCodec.decodeParam("charactermaker/config/" + projectJsonName);
    }

    /**
     * Uses the same scheme with charactermaker/thumbnail/ and the thumbnail field.
     */
    @JsonIgnore
    public String getUsedThumbUrl(String collectionIdentifier) {
        return ParamCodec.decodeParam("charactermaker/thumbnail/" + getThumbnail());
    }
}
