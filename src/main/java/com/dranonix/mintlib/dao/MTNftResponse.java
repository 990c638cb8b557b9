/*
 * Wraps a plain list of MTNftProfile entries with no paging fields.
 */
package com.dranonix.mintlib.dao;

import java.util.List;

public class MTNftResponse extends MTBaseServer {
    public List<MTNftProfile> nftProfiles;
}
