/*
 * Models the server's JSON envelope, an int resultCode and a string data, which handleResponse
 * parses and which callbacks receive on failure. It also predefines shared instances for known
 * codes, with 0 as the only success code. ERROR and ERROR_CALLBACK are created locally by
 * HttpRequestHelper rather than parsed from responses. The public no-argument constructor and
 * setters let JsonUtil build instances from response JSON.
 */
package com.dranonix.mintlib.request.http;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class MTResponseBase implements Serializable {
    /**
     * Its code 0 is the value that handleResponse and isSuccess compare against.
     */
    public static final MTResponseBase SUCCESS = new MTResponseBase(0, "SUCCESS");

    public static final MTResponseBase SERVER_ERROR = new MTResponseBase(-1, "server error");
    public static final MTResponseBase OPERATION_FAIL = new MTResponseBase(-2, "operation fail");
    public static final MTResponseBase INVALID_INPUT = new MTResponseBase(-3, "invalid input");
    public static final MTResponseBase VERIFY_FAIL = new MTResponseBase(-4, "verify fail");
    public static final MTResponseBase FILE_EMPTY = new MTResponseBase(-5, "file empty");
    public static final MTResponseBase DUPLICATE_NAME = new MTResponseBase(-6, "duplicate name");
    public static final MTResponseBase PARAM_ERROR = new MTResponseBase(-7, "param error");
    public static final MTResponseBase MINT_ERROR = new MTResponseBase(-8, "mint error");

    public static final MTResponseBase IMAGE_IS_EMPTY = new MTResponseBase(-1001, "image is empty");
    public static final MTResponseBase FILE_IS_EMPTY = new MTResponseBase(-1002, "file is empty");
    public static final MTResponseBase FILE_UPLOAD_FAILED = new MTResponseBase(-1003, "file upload failed");
    public static final MTResponseBase FILE_UPLOAD_IPFS_FAILED = new MTResponseBase(-1004, "file upload ipfs failed");

    public static final MTResponseBase INVALID_EMAIL = new MTResponseBase(-2001, "invalid email");

    public static final MTResponseBase USER_NOT_LOGIN = new MTResponseBase(-10001, "user not login");
    /**
     * Shares its message text with USER_NOT_LOGIN, so the two can only be told apart by
     * resultCode.
     */
    public static final MTResponseBase ACCOUNT_HAS_DELETE = new MTResponseBase(-10003, "user not login");


    public static final MTResponseBase TX_HASH_NOT_EXIST = new MTResponseBase(-20001, "hash not exist");
    public static final MTResponseBase NFT_NOT_FOUND = new MTResponseBase(-20002, "nft not found");
    public static final MTResponseBase ADD_REMINT_TO_LIST_FAILED = new MTResponseBase(-20003, "add remint to list failed");
    public static final MTResponseBase SERVER_LIMIT_TO_MINT = new MTResponseBase(-20004, "server limit to mint");
    public static final MTResponseBase COMMIT_MINT_INFO_ERROR = new MTResponseBase(-20005, "commit mint info error!");

    public static final MTResponseBase IPGEO_LOCATE_IP_FAIL = new MTResponseBase(-120, "locate ip fail");

    public static final MTResponseBase NO_READY_DATA = new MTResponseBase(-30001, "no ready data");
    public static final MTResponseBase NO_NEW_DATA = new MTResponseBase(-30002, "no new data");

    public static final MTResponseBase NO_PURCHASE_COUNT = new MTResponseBase(-35000, "no purchase count");
    public static final MTResponseBase NO_MORE_NFT = new MTResponseBase(-35001, "no more nft");
    public static final MTResponseBase SERVER_LIMIT_TO_TRANS = new MTResponseBase(-35002, "server limit to trans");

    /**
     * uploadFile reports this when it has neither a file nor a body to send.
     */
    public static final MTResponseBase ERROR = new MTResponseBase(100001, "error");
    public static final MTResponseBase ERROR_NOT_INSTALL_METAMASK = new MTResponseBase(100002, "error");
    public static final MTResponseBase ERROR_CHAIN_ID_NOT_MATCH = new MTResponseBase(100003, "error");
    public static final MTResponseBase ERROR_METAMASK_NOT_APPROVED_CONNECT = new MTResponseBase(100004, "error");
    public static final MTResponseBase ERROR_LOCAL_MINT = new MTResponseBase(100005, "error");
    public static final MTResponseBase SUCCESS_LOCAL_MINT = new MTResponseBase(100006, "");
    /**
     * notifyFailure reports this for transport, HTTP-status, parsing and callback failures, and
     * uploadFileWithThumbnail reports it when a file is missing.
     */
    public static final MTResponseBase ERROR_CALLBACK = new MTResponseBase(100007, "error-无法连接直接报错");
    public static final MTResponseBase ERROR_WALLET_ADDRESS_NOT_MATCH = new MTResponseBase(100008, "error");
    /**
     * Public and mutable even on the shared constants, so calling setData or setResultCode on one
     * of them would change it for every user; handleResponse only mutates instances it has just
     * parsed.
     */
    public int resultCode;
    public String data;

    /**
     * Needed so Jackson, through JsonUtil.readValue, can create an instance and fill the fields
     * from the response JSON.
     */
    public MTResponseBase() {}

    public String getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * True only for resultCode 0; the data content plays no part in the check.
     */
    public boolean isSuccess() {
        // int -> int 可以直接==
        return resultCode == SUCCESS.getResultCode();
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels itself "ResponseBase", so log lines show that name rather than the class name.
        return "ResponseBase{" +
                "resultCode=" + resultCode +
                ", data='" + data + '\'' +
                '}';
    }

    public MTResponseBase(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
