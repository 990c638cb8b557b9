/*
 * Jackson-mapped OpenSea collection with image URLs, description, slug, editors and a nested stats
 * object. Jackson fills the fields from the snake_case keys named in the @JsonProperty
 * annotations, and no logic runs on them.
 */
package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The stats type is a non-static inner class, so each instance is tied to an enclosing collection.
 * All four stats are floats, so owner and nft counts can also hold fractional values.
 */
public class MTOpenSeaCollectionModel implements Serializable {

    /**
     * collection名称
     */
    @JsonProperty("name")
    public String name;

    /**
     * collection 缩略封面
     */
    @JsonProperty("image_url")
    public String imageUrl;

    /**
     * 大封面
     */
    @JsonProperty("large_image_url")
    public String largeImageUrl;

    /**
     * featured封面
     */
    @JsonProperty("featured_image_url")
    public String featuredImageUrl;

    /**
     * collection 横幅封面
     */
    @JsonProperty("banner_image_url")
    public String bannerImageUrl;

    /**
     * collection 描述
     */
    @JsonProperty("description")
    public String description;

    /**
     * 唯一识别码
     */
    @JsonProperty("slug")
    public String slug;

    /**
     * collection 统计 属性
     */
    @JsonProperty("stats")
    public MTOpenSeaCollectionStatsModel stats;


    /**
     * collection 编辑者列表
     */
    @JsonProperty("editors")
    public List<String> editors;


    /**
     * 统计结构体
     */
    public class MTOpenSeaCollectionStatsModel implements Serializable {

        /**
         * 地板价
         */
        @JsonProperty("floor_price")
        public float floorPrice;

        /**
         * 总交易量
         */
        @JsonProperty("total_volume")
        public float totalVolume;

        /**
         * 持有者数量
         */
        @JsonProperty("num_owners")
        public float ownerCount;

        /**
         * nft 数量
         */
        @JsonProperty("count")
        public float nftCount;


    }
}
