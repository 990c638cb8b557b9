/*
 * Holds a time window, current time, a previous-page minimum source, size and two type codes.
 */
package com.dranonix.mintlib.dao;

public class MTTweetPageRequest {
    public long curTime;
    public long startTime;
    public long endTime;
    public long prePageMinSource;
    public int size;
    public int twitterType;
    public int tweetType;
}
