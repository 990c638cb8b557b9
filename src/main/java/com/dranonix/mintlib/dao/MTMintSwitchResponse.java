/*
 * Holds a meta id, two integer enable codes and a bridge URL string.
 */
package com.dranonix.mintlib.dao;

public class MTMintSwitchResponse extends MTBaseServer {
    public long metaId;
    public int mintEnable;
    public String wcBridgeUrl;

    public int serverMintEnable;
}
