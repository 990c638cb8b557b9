/*
 * Selects one page by page number; it has no other field.
 */
package com.dranonix.mintlib.dao;

public class MTHotAssetPageRequest extends MTBaseServer {
    public int pageNum;
}
