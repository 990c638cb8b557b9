/*
 * Identifies a single NFT record by its numeric id, its only field.
 */
package com.dranonix.mintlib.dao;

public class MTDeleteNftRequest extends MTBaseServer {
    public long nftId;
}
