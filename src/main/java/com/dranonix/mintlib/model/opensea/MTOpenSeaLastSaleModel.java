package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 最后一次售卖：已卖出 价格
 */
public class MTOpenSeaLastSaleModel implements Serializable {

    /**
     * 售卖价格
     */
    @JsonProperty("total_price")
    public String totalPrice;

    /**
     * 售卖 使用的货币
     */
    @JsonProperty("payment_token")
    public MTOpenSeaPaymentTokenModel paymentToken;

    /**
     * 创建时间
     */
    @JsonProperty("created_date")
    public String createdDate;
}
