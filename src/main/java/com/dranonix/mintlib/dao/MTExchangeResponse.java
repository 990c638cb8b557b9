/*
 * Carries a USD price, kept as a String rather than a number.
 */
package com.dranonix.mintlib.dao;

public class MTExchangeResponse extends MTBaseServer {
    public String usdPrice;
}
