/*
 * Pairs an NFT id with an integer state code, its only fields.
 */
package com.dranonix.mintlib.dao;

public class MTNftStateRequest extends MTBaseServer {
    public long nftId;
    public int state;
}
