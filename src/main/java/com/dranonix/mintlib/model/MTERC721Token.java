/*
 * One ERC-721 token transfer entry. Every field is held as a String, numeric ones such as
 * blockNumber, gas and timeStamp included, so callers must parse them before doing arithmetic.
 */
package com.dranonix.mintlib.model;

public class MTERC721Token {

    public String blockNumber;
    public String timeStamp;
    public String hash;
    public String nonce;
    public String blockHash;
    public String from;
    public String contractAddress;
    public String to;
    public String tokenID;
    public String tokenName;
    public String tokenSymbol;
    public String tokenDecimal;
    public String transactionIndex;
    public String gas;
    public String gasPrice;
    public String gasUsed;
    public String cumulativeGasUsed;
    public String input;
    public String confirmations;
}
