/*
 * LitePal-backed record of a user's identity, chain, token, wallet, contact and avatar data.
 * Fields are public, and each getter or setter touches just its own field with no checks. Compared
 * with MTUserProfile it also keeps chain id, token, wallet address and an avatar thumbnail, and it
 * has a unique id with no accessor.
 */
package com.dranonix.mintlib.dao.db;

import org.litepal.annotation.Column;

public class MTDBUserInfo extends MTBaseDao {
  /**
   * Declared unique, so LitePal rejects a second row with the same id; uid is a separate,
   * unconstrained long.
   */
  @Column(unique = true)
  public long id;
  public String name;
  public long uid;
  public long chainId;
  public String token;
  public String walletAddress;
  public String email;
  public String avatar;
  /**
   * avatarThumb sits beside avatar, and neither setter derives one from the other.
   */
  public String avatarThumb;
  /**
   * Register time is a raw long that stays zero until set.
   */
  public long registerTime;
  public String twitter;
  public String discord;

  public String getAvatar() {
    return avatar;
  }

  public String getAvatarThumb() {
    return avatarThumb;
  }

  public long getChainId() {
    return chainId;
  }

  public String getDiscord() {
    return discord;
  }

  public String getEmail() {
    return email;
  }

  public String getName() {
    return name;
  }

  public long getRegisterTime() {
    return registerTime;
  }

  public String getToken() {
    return token;
  }

  public String getTwitter() {
    return twitter;
  }

  public long getUid() {
    return uid;
  }

  public String getWalletAddress() {
    return walletAddress;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setAvatarThumb(String avatarThumb) {
    this.avatarThumb = avatarThumb;
  }

  public void setChainId(long chainId) {
    this.chainId = chainId;
  }

  public void setDiscord(String discord) {
    this.discord = discord;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRegisterTime(long registerTime) {
    this.registerTime = registerTime;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTwitter(String twitter) {
    this.twitter = twitter;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public void setWalletAddress(String walletAddress) {
    this.walletAddress = walletAddress;
  }
}
