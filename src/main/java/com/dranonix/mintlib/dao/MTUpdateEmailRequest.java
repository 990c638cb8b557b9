/*
 * Holds a single email string as a plain request object with no logic.
 */
package com.dranonix.mintlib.dao;

public class MTUpdateEmailRequest {
  public String email;
}
