/*
 * Carries a single NFT id and does not extend MTBaseServer.
 */
package com.dranonix.mintlib.dao;

public class MTQueryUniBabyTransferStatusRequest {
    public long nftId;
}
