/*
 * Carries a name and a description string on top of MTBaseServer's inherited fields.
 */
package com.dranonix.mintlib.dao;

public class MTUploadNftMetaDataRequest extends MTBaseServer {

  public String name;
  public String descriptionStr;

}
