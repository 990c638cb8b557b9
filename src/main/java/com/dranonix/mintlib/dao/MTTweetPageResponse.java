/*
 * Holds a list of TweetItem entries and the page's minimum source value.
 */
package com.dranonix.mintlib.dao;

import com.dranonix.mintlib.model.twitter.TweetItem;

import java.util.List;

public class MTTweetPageResponse {
    public List<TweetItem> tweetItemList;
    public long curPageMinSource;
}
