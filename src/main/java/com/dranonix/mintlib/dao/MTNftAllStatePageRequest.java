/*
 * Carries only a page size, with no page number or cursor field.
 */
package com.dranonix.mintlib.dao;

public class MTNftAllStatePageRequest extends MTBaseServer {
    public int pageSize;
}
