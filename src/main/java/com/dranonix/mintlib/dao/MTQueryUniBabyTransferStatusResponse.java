/*
 * Holds one integer state code and does not extend MTBaseServer.
 */
package com.dranonix.mintlib.dao;

public class MTQueryUniBabyTransferStatusResponse {
    public int stateCode;
}
