/*
 * Holds a list of MTNftProfile entries and the current page's minimum time.
 */
package com.dranonix.mintlib.dao;

import java.util.List;

public class MTNftPageResponse extends MTBaseServer {
    public List<MTNftProfile> nftProfiles;
    public long curPageMinTime;
}
