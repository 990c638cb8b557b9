/*
 * Wraps a JSON-RPC reply: a version string, a numeric request id and one transaction result.
 */
package com.dranonix.mintlib.model;

public class MTTransactionHashResponse {

    /**
     * jsonrpc : 2.0
     * id : 1
     */
    public String jsonrpc;
    public long id;
    public MTTransactionHashResult result;

}
