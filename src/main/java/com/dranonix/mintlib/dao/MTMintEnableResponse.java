/*
 * Holds a single integer enable code rather than a boolean.
 */
package com.dranonix.mintlib.dao;

public class MTMintEnableResponse extends MTBaseServer {
    public int enable;
}
