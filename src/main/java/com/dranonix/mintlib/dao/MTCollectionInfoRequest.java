/*
 * Holds a single long, the last data update time, as a public field.
 */
package com.dranonix.mintlib.dao;

public class MTCollectionInfoRequest extends MTBaseServer {
    public long lastDataUpdateTime;
}
