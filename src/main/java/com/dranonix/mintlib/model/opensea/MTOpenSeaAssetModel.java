/*
 * Jackson-mapped OpenSea asset whose snake_case JSON keys fill its public fields, plus three
 * @JsonIgnore helpers that derive values. getChainId reads the chain from the permalink,
 * getContractAddress takes the address out of the loose asset_contract map, and getImageUrl
 * rewrites googleusercontent.com image URLs to a w1024 size. On null or malformed input each
 * helper returns a default (1 or an empty string) instead of throwing.
 */
package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prilaren.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * nft asset
 */
public class MTOpenSeaAssetModel implements Serializable {
    /**
     * 合约信息
     */
    @JsonProperty("asset_contract")
    public HashMap<String, Object> assetContract;

    /**
     * creator
     */
    @JsonProperty("creator")
    public MTOpenSeaUserModel creator;

    /**
     * nft 名称
     */
    @JsonProperty("name")
    public String name;

    /**
     * nft description
     */
    @JsonProperty("description")
    public String description;

    /**
     * token id
     */
    @JsonProperty("token_id")
    public String tokenId;

    /**
     * 封面
     */
    @JsonProperty("image_url")
    public String imageUrl;

    /**
     * 预览图url
     */
    @JsonProperty("image_preview_url")
    public String imagePreviewUrl;

    /**
     * 预览缩略图 url
     */
    @JsonProperty("image_thumbnail_url")
    public String imageThumbnailUrl;

    /**
     * 所有者
     */
    @JsonProperty("owner")
    public MTOpenSeaUserModel owner;

    /**
     * 最后一次售卖
     */
    @JsonProperty("last_sale")
    public MTOpenSeaLastSaleModel lastSale;

    /**
     * opensea web url
     */
    @JsonProperty("permalink")
    public String permalink;

    /**
     * 特征
     */
    @JsonProperty("traits")
    public List<MTOpenSeaTraitModel> traits;

    /**
     * 根据 permalink 获取chain Id
     */
    @JsonIgnore
    public long getChainId() {
        String tempPermalink = permalink;
        // A missing permalink counts as chain 1, the same result as any unrecognized path.
        if (null == tempPermalink) return 1;
        // The checks run in this order and the first substring match wins; for example, a
        // permalink containing ".../assets/matic/..." yields 137.
        if (tempPermalink.contains("assets/matic")) return 137;
        if (tempPermalink.contains("assets/mumbai")) return 80001;
        if (tempPermalink.contains("assets/rinkeby")) return 4;

        return 1;


    }

    /**
     * 获取合约 address
     */
    @JsonIgnore
    public String getContractAddress() {
        if (null == assetContract) return "";

        Object addressObj = assetContract.get("address");

        // instanceof also fails on null, so a missing address and a non-string address both yield
        // an empty string.
        if (!(addressObj instanceof String)) {
            return "";
        }

        return (String) addressObj;
    }

    /**
     * googleusercontent 的 url 缩放到 w1024，其他 url 原样返回
     */
    @JsonIgnore
    public String getImageUrl() {

        if (null == imageUrl || imageUrl.length() == 0) {
            return "";
        }

        //当前公式只适用于google userConent的url
        String tempImageUrl = imageUrl;
        if (tempImageUrl.contains("googleusercontent.com")) {
            int lastCharIndex = tempImageUrl.lastIndexOf("=");
            // The '=' must fall within the last six characters, otherwise the URL is returned
            // unchanged. For a 40-character URL ending in "=s250", lastIndexOf gives 35, which is
            // not below 34, so the suffix is replaced by "=w1024".
            if (lastCharIndex == -1 || lastCharIndex < (tempImageUrl.length() - 6)) {
                return tempImageUrl;
            }

            tempImageUrl = tempImageUrl.substring(0, lastCharIndex) + "=w1024";
            Logger.debug("TAG", "getImageUrl: " + tempImageUrl);
        }
        return tempImageUrl;

    }
}
