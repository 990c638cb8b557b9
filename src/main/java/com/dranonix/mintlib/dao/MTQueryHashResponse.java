/*
 * Carries a single transaction hash string as its only field.
 */
package com.dranonix.mintlib.dao;

public class MTQueryHashResponse extends MTBaseServer {
    public String txHash;
}
