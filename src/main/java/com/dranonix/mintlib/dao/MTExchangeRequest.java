/*
 * Carries a single chain id as its only public long field.
 */
package com.dranonix.mintlib.dao;

public class MTExchangeRequest extends MTBaseServer {
    public long chainId;
}
