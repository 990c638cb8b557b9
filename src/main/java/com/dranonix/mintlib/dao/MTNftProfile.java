/*
 * Serializable NFT record whose public fields each also have a plain getter and setter, so callers
 * may use either form. checkTokenId is the only method with logic. It lets callers tell a profile
 * that holds a real token id from one that does not.
 */
package com.dranonix.mintlib.dao;

import android.text.TextUtils;

public class MTNftProfile extends MTBaseServer {
    public long nftId;
    public long chainId;
    public String contractAddress;
    /**
     * Kept as a String; checkTokenId treats null, empty and "-1" as holding no token.
     */
    public String tokenId;
    public int state;
    public String txHash;
    public String uri;
    public String name;
    public String descriptionStr;
    public int mediaType;
    public int mediaWidth;
    public int mediaHeight;
    public String walletAddress;
    public String transferAddress;
    public String url;
    public String thumbUrl;
    public long createTime;
    public long uid;
    public int isServer;
    public int nftType;

    /**
     * Returns false for a null or empty tokenId or the literal "-1", and true for any other
     * string, including "0" or whitespace. Example: "-1" gives false, "12" gives true.
     */
    public boolean checkTokenId() {
        // TextUtils.isEmpty covers both null and zero length, so the equals call below cannot
        // throw.
        if(TextUtils.isEmpty(tokenId)) {
            return false;
        }
        // Compares exact text, so variants such as " -1" or "-01" pass as valid.
        if(tokenId.equals("-1")){
            return false;
        }
        return  true;
    }

    /**
     * Setters assign without validation, and the public fields can also be written directly, so no
     * setter is a single point of control.
     */
    public void setNftId(long nftId) {
        this.nftId = nftId;
    }

    public long getNftId() {
        return nftId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public void setChainId(long chainId) {
        this.chainId = chainId;
    }

    public long getChainId() {
        return chainId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
    }


    public int getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public void setTransferAddress(String transferAddress) {
        this.transferAddress = transferAddress;
    }

    public String getTransferAddress() {
        return transferAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIsServer() {
        return isServer;
    }

    public void setIsServer(int isServer) {
        this.isServer = isServer;
    }

    public int getNftType() {
        return nftType;
    }

    public void setNftType(int nftType) {
        this.nftType = nftType;
    }
}
