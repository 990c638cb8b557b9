/*
 * Holds a name, description, chain id, and local image and thumbnail paths.
 */
package com.dranonix.mintlib.dao;

public class MTLocalNFTInfo extends MTBaseServer {
    public String name;
    public String descriptionStr;
    public long chainId;
    public String imagePath;
    public String thumbPath;
}
