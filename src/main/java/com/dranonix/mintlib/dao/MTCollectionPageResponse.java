/*
 * Holds one page's content as a string and a last-page flag.
 */
package com.dranonix.mintlib.dao;

public class MTCollectionPageResponse extends MTBaseServer {
    public String pageContent;
    public boolean lastPage;
}
