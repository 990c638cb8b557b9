/*
 * Pairs an MTUserProfile with a token string, both as public, unvalidated fields.
 */
package com.dranonix.mintlib.dao;

public class MTUserInfoResponse extends MTBaseServer {

  public MTUserProfile userProfile;

  public String token;
}
