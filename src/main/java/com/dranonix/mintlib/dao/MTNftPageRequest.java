/*
 * Holds a mint state, the previous page's minimum time and a page size.
 */
package com.dranonix.mintlib.dao;

public class MTNftPageRequest extends MTBaseServer {
    public int mintState;
    public long prePageMinTime;
    public int pageSize;
}
