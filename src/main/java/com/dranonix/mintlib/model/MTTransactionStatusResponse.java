package com.dranonix.mintlib.model;

/**
 * The outer status is an int; the nested result status, quoted as "0" in the sample, also maps to
 * an int.
 */
public class MTTransactionStatusResponse {


    /**
     * status : 1
     * message : OK
     * result : {"status":"0"}
     */
    public int status;
    public String message;
    public MTTransactionStatusResult result;

}
