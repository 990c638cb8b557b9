/*
 * Carries a single NFT id as its only public field.
 */
package com.dranonix.mintlib.dao;

public class MTQueryHashRequest extends MTBaseServer {
    public long nftId;
}
