/*
 * Jackson-mapped OpenSea event that links a price, payment token, asset, two accounts, an event
 * type and a token id. Total price, bid amount, the privacy flag and the creation date all stay
 * strings, so callers must parse them. The nested accounts and asset reuse MTOpenSeaUserModel and
 * MTOpenSeaAssetModel.
 */
package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MTOpenSeaEventModel {

    /**
     * 售价
     */
    @JsonProperty("total_price")
    public String totalPrice;

    /**
     * 货币
     */
    @JsonProperty("payment_token")
    public MTOpenSeaPaymentTokenModel paymentToken;

    /**
     * 是否私有
     */
    @JsonProperty("is_private")
    public String isPrivate;

    /**
     * 出价或是拍卖的 价格
     */
    @JsonProperty("bid_amount")
    public String bidAmount;


    /**
     * 相关的 nft
     */
    @JsonProperty("asset")
    public MTOpenSeaAssetModel asset;


    /**
     * 创建时间
     */
    @JsonProperty("created_date")
    public String createDate;

    /**
     * 售卖者 信息
     */
    @JsonProperty("from_account")
    public MTOpenSeaUserModel fromAccount;

    /**
     * 买入者 信息
     */
    @JsonProperty("to_account")
    public MTOpenSeaUserModel toAccount;

    /**
     * 事件类型
     */
    @JsonProperty("event_type")
    public String eventType;

    /**
     * token id
     */
    @JsonProperty("token_id")
    public String tokenId;

}
