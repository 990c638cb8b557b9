/*
 * Holds one int status read from a nested result object.
 */
package com.dranonix.mintlib.model;

public class MTTransactionStatusResult {

    public int status;


}
