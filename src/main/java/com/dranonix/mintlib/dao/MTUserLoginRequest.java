/*
 * Login payload whose constructor stores a wallet address and a device string exactly as given,
 * unchecked.
 */
package com.dranonix.mintlib.dao;

public class MTUserLoginRequest extends MTBaseServer {
  public String walletAddress;
  public String device;

  public MTUserLoginRequest(String walletAddress, String device) {
    this.walletAddress = walletAddress;
    this.device = device;
  }
}
