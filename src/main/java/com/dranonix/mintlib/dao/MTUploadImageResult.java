/*
 * Holds an uploaded file URL plus a string-to-string map of thumbnail URLs.
 */
package com.dranonix.mintlib.dao;

import java.util.Map;

public class MTUploadImageResult extends MTBaseServer {

  public String fileUrl;

  public Map<String, String> thumbnailUrls;

}
