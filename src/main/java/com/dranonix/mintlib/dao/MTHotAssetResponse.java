/*
 * Holds one page's content string and whether it is the last page.
 */
package com.dranonix.mintlib.dao;

public class MTHotAssetResponse extends MTBaseServer {
    public String pageContent;
    public boolean lastPage;
}
