/*
 * Holds one tweet record stored through the MTBaseDao/LitePal layer, with id marked as a unique
 * column and string fields that start as empty strings, so getters return non-null unless a setter
 * stored null. createTime and endTime are kept as raw longs and turned into short month/day labels
 * by getCreateData and getEndData, which format them in the device's default time zone. Plain
 * getters and setters give access to every field, and toString lists all of them except
 * isUserProfile.
 */
package com.dranonix.mintlib.model.twitter;

import com.dranonix.mintlib.dao.db.MTBaseDao;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.litepal.annotation.Column;

public class TweetItem extends MTBaseDao {
    @Column(unique = true)
    public long id;
    private String tweetId = "";
    private String name = "";
    private int fansCount;
    private String imageUrl = "";
    private String tweetUrl = "";
    private String cryptocurrency = "";
    /**
     * createTime and endTime are read as epoch milliseconds by the date-label helpers below,
     * because SimpleDateFormat.format turns a Long into a Date by its millisecond value.
     */
    private long createTime;
    private long endTime;
    private int isExactEndTime;
    private long source;
    private String content = "";

    private long getUTCOffsetMs() {
        GregorianCalendar dateNow = new GregorianCalendar();
        int offsetMs = dateNow.getTimeZone().getRawOffset();
        long offsetHr = TimeUnit.HOURS.convert(offsetMs, TimeUnit.MILLISECONDS);
        return offsetHr * 60 * 60 * 1000;
    }

    /**
     * Formats createTime as "yyyy-MM-dd" in the default time zone, splits the result on "-" and
     * keeps the second and third parts, so a month of 3 and a day of 5 give "03/05" with the
     * leading zeros kept.
     */
    public String getCreateData() {
        try {
            long result = createTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String[] data = simpleDateFormat
                    .format(result)
                    .split("-");
            return data[1] + "/" + data[2];
        } catch (Exception e) {
            // Any failure while formatting or splitting yields null rather than an exception, so
            // callers must handle a null label.
            return null;
        }
    }

    /**
     * Builds the same "MM/dd" label as getCreateData, but from endTime, and also returns null on
     * any failure.
     */
    public String getEndData() {
        try {
            long result = endTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String[] data = simpleDateFormat
                    .format(result)
                    .split("-");
            return data[1] + "/" + data[2];
        } catch (Exception e) {
            return null;
        }
    }


    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCryptocurrency() {
        return cryptocurrency;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFansCount() {
        return fansCount;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsExactEndTime() {
        return isExactEndTime;
    }

    public int getIsUserProfile() {
        return isUserProfile;
    }

    public String getName() {
        return name;
    }

    public long getSource() {
        return source;
    }

    public String getTweetId() {
        return tweetId;
    }

    public String getTweetUrl() {
        return tweetUrl;
    }

    /**
     * isUserProfile is declared here among the accessors but is stored like the other fields; it
     * is copied by TweetItemCalendar and is the one field that toString leaves out.
     */
    private int isUserProfile;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCryptocurrency(String cryptocurrency) {
        this.cryptocurrency = cryptocurrency;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsExactEndTime(int isExactEndTime) {
        this.isExactEndTime = isExactEndTime;
    }

    public void setIsUserProfile(int isUserProfile) {
        this.isUserProfile = isUserProfile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }

    public void setTweetUrl(String tweetUrl) {
        this.tweetUrl = tweetUrl;
    }



    /**
     * Dumps every field except isUserProfile, quoting the string fields;
     * TweetItemCalendar.toString appends this output after its own fields.
     */
    @Override
    public String toString() {
        return "TweetItem{" +
                "id=" + id +
                ", tweetId='" + tweetId + '\'' +
                ", name='" + name + '\'' +
                ", fansCount=" + fansCount +
                ", imageUrl='" + imageUrl + '\'' +
                ", tweetUrl='" + tweetUrl + '\'' +
                ", cryptocurrency='" + cryptocurrency + '\'' +
                ", createTime=" + createTime +
                ", endTime=" + endTime +
                ", isExactEndTime=" + isExactEndTime +
                ", source=" + source +
                ", content='" + content + '\'' +
                '}';
    }
}
