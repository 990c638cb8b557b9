/*
 * Carries one name string on top of the fields inherited from MTBaseServer.
 */
package com.dranonix.mintlib.dao;

public class MTUpdateNameRequest extends MTBaseServer {
  public String name;
}
