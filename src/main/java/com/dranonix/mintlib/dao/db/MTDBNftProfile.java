/*
 * Database record for one NFT, persisted through LitePal via MTBaseDao, holding media details,
 * chain and contract identifiers, wallet and transaction references, int flags and timestamps.
 * Every field is public and has a getter and setter that read or write it directly with no
 * validation or conversion, so the accessors and the fields always agree. Only id carries a
 * constraint: it is declared unique.
 */
package com.dranonix.mintlib.dao.db;

import org.litepal.annotation.Column;

public class MTDBNftProfile extends MTBaseDao {
  /**
   * UID
   */
  public long uid;
  /**
   * LitePal makes this column unique, so the database rejects a second row with the same id value;
   * uid and nftId are separate longs with no such constraint.
   */
  @Column(unique = true)
  public long id;
  public String thumbUrl;
  public String url;
  public String descriptionStr;
  public String name;
  public long chainId;

  /**
   * Media height, width and type are plain ints that default to zero when unset.
   */
  public int mediaHeight;
  public int mediaWidth;
  public int mediaType;
  public int nftType;
  public String contractAddress;
  public String transferAddress;
  /**
   * Token id is kept as a String, so values outside the long range are stored without loss.
   */
  public String tokenId;
  public String uri;
  /**
   * wallet
   */
  public String walletAddress;
  /**
   * transaction hash
   */
  public String txHash;

  /**
   * isServer, state and hasChangeState are ints rather than booleans; this class gives no meaning
   * to particular values and accepts any int.
   */
  public int isServer;
  public int state;
  public int hasChangeState;
  /**
   * Creation and update times are raw longs that stay zero until written; no unit is fixed here.
   */
  public long createTime;
  public long updateTime;
  public long nftId;

  public long getChainId() {
    return chainId;
  }

  public String getContractAddress() {
    return contractAddress;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getDescriptionStr() {
    return descriptionStr;
  }

  public int getHasChangeState() {
    return hasChangeState;
  }

  public long getId() {
    return id;
  }

  public int getIsServer() {
    return isServer;
  }

  public int getMediaHeight() {
    return mediaHeight;
  }

  public int getMediaType() {
    return mediaType;
  }

  public int getMediaWidth() {
    return mediaWidth;
  }

  public String getName() {
    return name;
  }

  public long getNftId() {
    return nftId;
  }

  public int getNftType() {
    return nftType;
  }

  public int getState() {
    return state;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public String getTokenId() {
    return tokenId;
  }

  public String getTransferAddress() {
    return transferAddress;
  }

  public String getTxHash() {
    return txHash;
  }

  public long getUid() {
    return uid;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public String getUri() {
    return uri;
  }

  public String getUrl() {
    return url;
  }

  public String getWalletAddress() {
    return walletAddress;
  }

  public void setChainId(long chainId) {
    this.chainId = chainId;
  }

  public void setContractAddress(String contractAddress) {
    this.contractAddress = contractAddress;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setDescriptionStr(String descriptionStr) {
    this.descriptionStr = descriptionStr;
  }

  public void setHasChangeState(int hasChangeState) {
    this.hasChangeState = hasChangeState;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setIsServer(int isServer) {
    this.isServer = isServer;
  }

  public void setMediaHeight(int mediaHeight) {
    this.mediaHeight = mediaHeight;
  }

  public void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  public void setMediaWidth(int mediaWidth) {
    this.mediaWidth = mediaWidth;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNftId(long nftId) {
    this.nftId = nftId;
  }

  public void setNftType(int nftType) {
    this.nftType = nftType;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public void setTokenId(String tokenId) {
    this.tokenId = tokenId;
  }

  public void setTransferAddress(String transferAddress) {
    this.transferAddress = transferAddress;
  }

  public void setTxHash(String txHash) {
    this.txHash = txHash;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setWalletAddress(String walletAddress) {
    this.walletAddress = walletAddress;
  }
}
