/*
 * Carries a single chain id as its only public field.
 */
package com.dranonix.mintlib.dao;

public class MTMintSwitchRequest extends MTBaseServer {
    public long chainId;
}
