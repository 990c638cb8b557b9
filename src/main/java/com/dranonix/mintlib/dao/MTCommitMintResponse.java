/*
 * Holds an NFT id and a creation time as public long fields.
 */
package com.dranonix.mintlib.dao;

public class MTCommitMintResponse extends MTBaseServer {
    public long nftId;
    public long createTime;
}
