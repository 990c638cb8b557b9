/*
 * Extends TweetItem with a reminderId, a reminderTime and an isLockItem flag, and builds an
 * instance by copying an existing TweetItem field by field through its setters. The id field is
 * not copied, so a copy keeps id 0 until setId is called. toString prints the three extra fields
 * and then the TweetItem output.
 */
package com.dranonix.mintlib.model.twitter;

public class TweetItemCalendar extends TweetItem {

    public TweetItemCalendar() {
    }

    /**
     * Copies the tweet fields and sets the reminder pair, leaving isLockItem at its default false;
     * any field later added to TweetItem must be added to this copy list and to the one in the
     * four-argument constructor.
     */
    public TweetItemCalendar(TweetItem tweetItem, long reminderId, long reminderTime) {
        this.reminderId = reminderId;
        this.reminderTime = reminderTime;
        setTweetId(tweetItem.getTweetId());
        setName(tweetItem.getName());
        setFansCount(tweetItem.getFansCount());
        setImageUrl(tweetItem.getImageUrl());
        setTweetUrl(tweetItem.getTweetUrl());
        setCryptocurrency(tweetItem.getCryptocurrency());
        setCreateTime(tweetItem.getCreateTime());
        setEndTime(tweetItem.getEndTime());
        setIsExactEndTime(tweetItem.getIsExactEndTime());
        setSource(tweetItem.getSource());
        setContent(tweetItem.getContent());
        setIsUserProfile(tweetItem.getIsUserProfile());
    }

    /**
     * Identical to the three-argument constructor except that it also sets isLockItem from the
     * extra argument.
     */
    public TweetItemCalendar(TweetItem tweetItem, long reminderId, long reminderTime, boolean isLockItem) {
        this.reminderId = reminderId;
        this.reminderTime = reminderTime;
        this.isLockItem = isLockItem;
        setTweetId(tweetItem.getTweetId());
        setName(tweetItem.getName());
        setFansCount(tweetItem.getFansCount());
        setImageUrl(tweetItem.getImageUrl());
        setTweetUrl(tweetItem.getTweetUrl());
        setCryptocurrency(tweetItem.getCryptocurrency());
        setCreateTime(tweetItem.getCreateTime());
        setEndTime(tweetItem.getEndTime());
        setIsExactEndTime(tweetItem.getIsExactEndTime());
        setSource(tweetItem.getSource());
        setContent(tweetItem.getContent());
        setIsUserProfile(tweetItem.getIsUserProfile());
    }


    private boolean isLockItem;

    public  boolean isLockItem() {
        return isLockItem;
    }

    public void setLockItem(boolean lockItem) {
        isLockItem = lockItem;
    }

    private long reminderId;
    private long reminderTime;

    public long getReminderId() {
        return reminderId;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    /**
     * Prints the reminder fields and lock flag inside its own braces, followed directly by
     * TweetItem's toString output.
     */
    @Override
    public String toString() {
        return "TweetItemCalendar{" +
                "reminderId=" + reminderId +
                ", reminderTime=" + reminderTime +
                ", isLockItem=" + isLockItem +
                '}' + super.toString();
    }
}
