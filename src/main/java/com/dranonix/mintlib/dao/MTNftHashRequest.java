/*
 * Pairs an NFT id with a transaction hash string, its only fields.
 */
package com.dranonix.mintlib.dao;

public class MTNftHashRequest extends MTBaseServer {
    public long nftId;
    public String txHash;
}
