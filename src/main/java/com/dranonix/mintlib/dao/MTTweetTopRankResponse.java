/*
 * Wraps a single TweetItem as its only field, with no other data.
 */
package com.dranonix.mintlib.dao;

import com.dranonix.mintlib.model.twitter.TweetItem;

public class MTTweetTopRankResponse {
    public TweetItem tweetItem;
}
