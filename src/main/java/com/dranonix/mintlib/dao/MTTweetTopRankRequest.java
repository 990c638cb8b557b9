/*
 * Holds current, start and end times as longs, and nothing else.
 */
package com.dranonix.mintlib.dao;

public class MTTweetTopRankRequest {
    public long curTime;
    public long startTime;
    public long endTime;
}
