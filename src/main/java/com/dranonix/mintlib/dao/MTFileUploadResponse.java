/*
 * Holds three string locations for a file: URI, file URL and thumbnail URL.
 */
package com.dranonix.mintlib.dao;

public class MTFileUploadResponse extends MTBaseServer {
    public String ipfsUri;
    public String fileUrl;
    public String thumbnailUrl;
}
