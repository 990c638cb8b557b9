/*
 * Names a collection by slug and selects one page by number and type.
 */
package com.dranonix.mintlib.dao;

public class MTCollectionPageRequest extends MTBaseServer {
    public String collectionSlug;
    public int pageNum;
    public int collectionType;
}
