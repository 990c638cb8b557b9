/*
 * Holds a tweet id string, an integer report type and content text.
 */
package com.dranonix.mintlib.dao;

public class MTTweetReportRequest extends MTBaseServer {
    public String tweetId;
    public int reportType;
    public String content;
}
