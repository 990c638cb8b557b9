package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 支付 货币，数字货币等 结构体定义
 */
public class MTOpenSeaPaymentTokenModel implements Serializable {


    /**
     * 名称
     */
    @JsonProperty("name")
    public String name;

    /**
     * 标识 符号
     */
    @JsonProperty("symbol")
    public String symbol;

    /**
     * 合约 address
     */
    @JsonProperty("address")
    public String address;

    /**
     * token 缩略图
     */
    @JsonProperty("image_url")
    public String imageUrl;

    /**
     * 精准度
     */
    @JsonProperty("decimals")
    public Object decimals;

    /**
     * eth 价格
     */
    @JsonProperty("eth_price")
    public Object ethPrice;

    /**
     * 美元 价格
     */
    @JsonProperty("usd_price")
    public Object usdPrice;
}
