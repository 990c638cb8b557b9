/*
 * Pairs an NFT id with a token id kept as a string.
 */
package com.dranonix.mintlib.dao;

public class MTNftTokenRequest extends MTBaseServer {
    public long nftId;
    public String tokenId;
}
