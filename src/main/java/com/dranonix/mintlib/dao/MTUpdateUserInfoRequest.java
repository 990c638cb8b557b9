/*
 * Groups discord, email and twitter strings in one public-field object with no logic.
 */
package com.dranonix.mintlib.dao;

public class MTUpdateUserInfoRequest {
  public String discord;
  public String email;
  public String twitter;
}
