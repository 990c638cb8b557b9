/*
 * Status and message strings plus the list of MTERC721Token entries returned with them.
 */
package com.dranonix.mintlib.model;

import java.util.List;

public class MTUserPolygonERC721TokenResponse {

    public String status;
    public String message;
    public List<MTERC721Token> result;

}
