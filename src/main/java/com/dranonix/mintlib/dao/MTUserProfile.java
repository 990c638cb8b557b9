/*
 * Mutable user profile with public fields and matching getters and setters. Each accessor reads or
 * writes just its own field with no checks or conversion, so the field and its accessor always
 * agree and callers may use either.
 */
package com.dranonix.mintlib.dao;

public class MTUserProfile extends MTBaseServer {
  public long uid;
  public String name;
  public String email;
  public String avatar;
  /**
   * Register time is a raw long; nothing here fixes its unit, and it stays zero until set.
   */
  public long registerTime;
  public String twitter;
  public String discord;


  public String getAvatar() {
    return avatar;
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

  public String getTwitter() {
    return twitter;
  }

  public long getUid() {
    return uid;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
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

  public void setTwitter(String twitter) {
    this.twitter = twitter;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }
}
