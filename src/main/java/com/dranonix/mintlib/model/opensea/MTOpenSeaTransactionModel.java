package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 交易结构体定义
 */
public class MTOpenSeaTransactionModel {

    /**
     * 交易的哈希
     */
    @JsonProperty("transaction_hash")
    public String transactionHash;


    /**
     * 卖出者
     */
    @JsonProperty("from_account")
    public MTOpenSeaUserModel fromAccount;

    /**
     * 买入
     */
    @JsonProperty("to_account")
    public MTOpenSeaUserModel toAccount;

    /**
     * 块高度
     */
    @JsonProperty("block_number")
    public String  blockNumber;

    /**
     * 块哈希
     */
    @JsonProperty("block_hash")
    public String  blockHash;




}
