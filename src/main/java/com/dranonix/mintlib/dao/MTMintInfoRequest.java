/*
 * Pairs a chain id with a sensitive-content flag as its only fields.
 */
package com.dranonix.mintlib.dao;

public class MTMintInfoRequest extends MTBaseServer {
    public long chainId;
    public boolean sensitive;
}
