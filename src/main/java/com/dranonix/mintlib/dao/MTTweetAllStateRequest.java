/*
 * Holds a type code, start, end and current times, and a size. The no-argument constructor leaves
 * every field at zero, while the five-argument one sets each in declared order.
 */
package com.dranonix.mintlib.dao;

public class MTTweetAllStateRequest {
    public int twitterType;
    public long startTime;
    public long endTime;
    public long curTime;
    public int size;

    public MTTweetAllStateRequest() {
    }

    public MTTweetAllStateRequest(int twitterType, long startTime, long endTime, long curTime, int size) {
        this.twitterType = twitterType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.curTime = curTime;
        this.size = size;
    }
}
