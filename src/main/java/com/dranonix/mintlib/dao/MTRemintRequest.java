/*
 * Carries the numeric id of a single NFT record as its only field.
 */
package com.dranonix.mintlib.dao;

public class MTRemintRequest extends MTBaseServer {
    public long nftId;
}
