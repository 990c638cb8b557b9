/*
 * Value type of MTMintDetailInfoResponse's map: price, two enable codes, gas limit and price.
 */
package com.dranonix.mintlib.dao;

public class MTMintDetailInfo extends MTBaseServer {
    public String usdPrice;
    public int mintEnable;
    public String gasLimit;
    public String gasPrice;
    public int serverMintEnable;
}
