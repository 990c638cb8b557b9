/*
 * Carries one gas sum, kept as a String, as its only field.
 */
package com.dranonix.mintlib.dao;

public class MTMintDetailRequest extends MTBaseServer {
    public String gasSum;
}
