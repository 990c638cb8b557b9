/*
 * Holds an integer state code, a remint time and an isServer integer.
 */
package com.dranonix.mintlib.dao;

public class MTRemintResponse extends MTBaseServer {
    public int stateCode;
    public long remintTime;
    public int isServer;
}
