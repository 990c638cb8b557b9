/*
 * Groups lists of TweetItem under Integer keys in one map.
 */
package com.dranonix.mintlib.dao;

import com.dranonix.mintlib.model.twitter.TweetItem;

import java.util.List;
import java.util.Map;

public class MTTweetAllStateResponse {
    public Map<Integer, List<TweetItem>> tweetMap;
}
