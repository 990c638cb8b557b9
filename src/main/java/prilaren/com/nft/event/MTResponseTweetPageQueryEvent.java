/*
 * Carries the outcome of a tweet page query: the result list, the request time, two integer type
 * codes and a refresh flag. The constructor sets all of them and each can be replaced through its
 * setter.
 */
package prilaren.com.nft.event;

import com.dranonix.mintlib.model.twitter.TweetItem;

import java.util.List;

public class MTResponseTweetPageQueryEvent {

    /**
     * Stored as passed to the constructor; the class never reads a clock itself.
     */
    private long requestTime;
    private List<TweetItem> result;
    private int twitterType;
    private int tweetType;
    private boolean isRefreshData;

    public MTResponseTweetPageQueryEvent(long requestTime, List<TweetItem> result, int twitterType, int tweetType, boolean isRefreshData) {
        this.requestTime = requestTime;
        // The list reference is kept, not copied, so changes the sender makes later show through
        // getResult.
        this.result = result;
        this.twitterType = twitterType;
        this.tweetType = tweetType;
        this.isRefreshData = isRefreshData;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public List<TweetItem> getResult() {
        return result;
    }

    public int getTweetType() {
        return tweetType;
    }

    public int getTwitterType() {
        return twitterType;
    }

    public boolean isRefreshData() {
        return isRefreshData;
    }

    public void setRefreshData(boolean refreshData) {
        isRefreshData = refreshData;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResult(List<TweetItem> result) {
        this.result = result;
    }

    public void setTweetType(int tweetType) {
        this.tweetType = tweetType;
    }

    public void setTwitterType(int twitterType) {
        this.twitterType = twitterType;
    }
}
