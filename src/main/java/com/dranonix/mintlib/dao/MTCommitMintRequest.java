/*
 * Serializable public-field bundle for one mint: wallet, chain and contract, media metadata and
 * size, display text, transfer address, and device and app details, with Java's zero and null as
 * defaults.
 */
package com.dranonix.mintlib.dao;

public class MTCommitMintRequest extends MTBaseServer {
    public String walletAddress;
    public long chainId;
    public String contractAddress;
    public String metaUri;
    public int mediaType;
    public boolean sensitive;
    public String name;
    public String descriptionStr;
    public String transferAddress;
    public String osVersion;
    public String osLanguage;
    public String device;
    public String appVersion;
    public String url;
    public String thumbUrl;
    public int mediaWidth;
    public int mediaHeight;
    public int isServer;
}
