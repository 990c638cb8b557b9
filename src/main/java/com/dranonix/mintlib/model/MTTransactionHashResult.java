/*
 * Transaction details from a JSON-RPC lookup. Every value, numeric ones included, is held as a
 * string and accessList as a list of untyped objects, so callers must parse each one before use.
 * No field is checked or converted here.
 */
package com.dranonix.mintlib.model;

import java.util.List;

public class MTTransactionHashResult {

    public String blockHash;
    public String blockNumber;
    public String from;
    public String gas;
    public String gasPrice;
    public String maxPriorityFeePerGas;
    public String maxFeePerGas;
    public String hash;
    public String input;
    public String nonce;
    public String to;
    public String transactionIndex;
    public String value;
    public String type;
    public String chainId;
    public List<Object> accessList;
    public String v;
    public String r;
    public String s;
}
