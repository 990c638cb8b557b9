/*
 * Serializable report holder: content text, contact email, plus three integer codes.
 */
package com.dranonix.mintlib.dao;

public class MTCMReportRequest extends MTBaseServer {
    public String email;
    public String collectionName;
    public String content;
    public int identity;
    public int questionId;
    public int type;
}
