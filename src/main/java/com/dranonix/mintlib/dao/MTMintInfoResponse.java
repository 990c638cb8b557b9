/*
 * Holds a USD price, client and server contract addresses, and gas limit and price, all as
 * strings.
 */
package com.dranonix.mintlib.dao;

public class MTMintInfoResponse extends MTBaseServer {
    public String usdPrice;
    public String clientContractAddress;
    public String serverContractAddress;
    public String gasLimit;
    public String gasPrice;
}
