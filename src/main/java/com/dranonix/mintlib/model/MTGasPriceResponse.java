/*
 * Holds status, message and result as strings, so the numeric result stays unparsed digits.
 */
package com.dranonix.mintlib.model;

public class MTGasPriceResponse {


    /**
     * status : 1
     * message : OK
     * result : 927083790309
     */
    public String status;
    public String message;
    public String result;

}
