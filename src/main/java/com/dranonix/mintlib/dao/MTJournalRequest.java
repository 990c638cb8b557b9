/*
 * Plain public-field record, not Serializable because it skips MTBaseServer: wallet, tourist id,
 * platform, VIP flags, per-feature integers, a time and an email.
 */
package com.dranonix.mintlib.dao;

public class MTJournalRequest {
    public String walletAddress;
    public long touristId;
    public int platform;
    public int isVip;
    public int wasVip;
    public int mintNft;
    public int cm;
    public int cmDraft;
    public int pixelizer;
    public int pixelizerDraft;
    public int nftEditor;
    public int nftEditorDraft;
    public long time;
    public String email;
}
