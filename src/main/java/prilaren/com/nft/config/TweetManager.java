/*
 * Holds giveaway tweet state behind one lazily created instance. Backend pages arrive through
 * MintApi callbacks, are kept per twitter type and tweet type, and are posted as
 * MTResponseTweetPageQueryEvent. Each page leaves a cursor in pageMinSource that the next
 * fetchTweetPage sends, so a refresh or a refreshing fetch must come before paging on. Favourites
 * live in the database with an in-memory copy that getCategorizedTweets splits into three lists.
 * Reminders go to both the system calendar and the database, reported and reminded ids go to
 * shared preferences, and the top tweet goes to a JSON file.
 */
package prilaren.com.nft.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranonix.mintlib.dao.MTTweetAllStateRequest;
import com.dranonix.mintlib.dao.MTTweetPageRequest;
import com.dranonix.mintlib.dao.MTTweetTopRankRequest;
import com.dranonix.mintlib.dao.MTTweetTopRankResponse;
import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import app.chain.DatabaseManager;
import app.mint.api.MintApi;
import prilaren.com.nft.activity.mint.giveaway.CalendarDate;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.MTResponseTweetPageQueryEvent;
import prilaren.com.nft.utils.CalendarTimeEncoder;

/**
 * Giveaway tweets: pages from the backend by twitter type (0 today, 1 ongoing) and tweet type
 * (0 rank, 1 cryptocurrency, 2 expired), delivered as MTResponseTweetPageQueryEvent; favourites and
 * calendar reminders kept in the database; the top tweet, reported and reminded ids kept locally.
 */
public class TweetManager {
    private static final int PAGE_SIZE = 20;
    private static final String PREFS = "tweet_manager";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TweetManager instance;

    /**
     * Pages by tweet type for twitter types 0 and 1; refresh refills these lists in place, so
     * holders of the maps see the new content.
     */
    private final Map<Integer, List<TweetItem>> tweetMapType0 = newTypeMap();
    private final Map<Integer, List<TweetItem>> tweetMapType1 = newTypeMap();
    /**
     * Reused by getCategorizedTweets, whose keys 0 to 2 always hold lists.
     */
    private final Map<Integer, List<TweetItem>> favoriteMap = newTypeMap();
    /** Lowest source of the last page per twitter type and tweet type, the cursor of the next page. */
    private final Map<String, Long> pageMinSource = new HashMap<>();
    private final Set<Long> remindIds = new HashSet<>();
    private List<TweetItem> cachedTweets;
    private TweetItem topTweet;
    private long requestTime;
    /**
     * Local midnight, set at construction and on each refresh; page requests cover startTime to 24
     * hours later.
     */
    private long startTime;
    /**
     * Set by the first answer to any page request, even a failed one, and cleared when refresh
     * starts.
     */
    private volatile boolean fetched;

    public static TweetManager getInstance() {
        if (instance == null) {
            synchronized (TweetManager.class) {
                if (instance == null) {
                    instance = new TweetManager();
                }
            }
        }
        return instance;
    }

    private TweetManager() {
        startTime = startOfToday();
    }

    private static Map<Integer, List<TweetItem>> newTypeMap() {
        Map<Integer, List<TweetItem>> map = new HashMap<>();
        // Keys 0 to 2 match the tweet types, so get with any of them never returns null.
        for (int i = 0; i < 3; i++) {
            map.put(i, new ArrayList<>());
        }
        return map;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        // Fields below the day are zeroed, so 14:35:12.250 today becomes 00:00:00.000 today in the
        // device time zone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** Start of the day the current load began. */
    public long getStartTime() {
        return startTime;
    }

    public boolean isFetched() {
        return fetched;
    }

    public Map<Integer, List<TweetItem>> getTweetMapType0() {
        return tweetMapType0;
    }

    public Map<Integer, List<TweetItem>> getTweetMapType1() {
        return tweetMapType1;
    }

    /**
     * Reloads the first page of every tweet type for both twitter types and returns once both have
     * answered: the pages are then in the tweet maps (callers read them right after), and each was
     * also announced with requestTime.
     */
    public void refresh(long requestTime) {
        this.requestTime = requestTime;
        // Recomputed so that a refresh after midnight asks for the new day.
        this.startTime = startOfToday();
        fetched = false;
        // One count per twitter type; each callback counts down whatever it received, so await
        // returns once both have answered.
        CountDownLatch answers = new CountDownLatch(2);
        for (int twitterType = 0; twitterType < 2; twitterType++) {
            final int type = twitterType;
            MTTweetAllStateRequest request = new MTTweetAllStateRequest(type, startTime,
                    startTime + 24L * 3600 * 1000, requestTime, PAGE_SIZE);
            MintApi.selectAllStateTweets(request, (data, error) -> {
                fetched = true;
                if (data != null && data.tweetMap != null) {
                    for (Map.Entry<Integer, List<TweetItem>> e : data.tweetMap.entrySet()) {
                        // A null page is treated as empty, so the stored list and cursor are still
                        // reset.
                        List<TweetItem> page = e.getValue() == null ? new ArrayList<>() : e.getValue();
                        // The cursor is the smallest source in the page (sources 90, 75 and 82
                        // give 75); an empty page gives 0, the same value a refreshing fetch
                        // sends.
                        pageMinSource.put(type + ":" + e.getKey(), minSource(page));
                        List<TweetItem> kept = (type == 0 ? tweetMapType0 : tweetMapType1).computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                        // Cleared and refilled rather than replaced, so list objects handed out
                        // earlier stay current.
                        kept.clear();
                        kept.addAll(page);
                        // Posted with refresh true, marking this as a first page.
                        EventBus.getDefault().post(new MTResponseTweetPageQueryEvent(requestTime, page, type, e.getKey(), true));
                    }
                }
                answers.countDown();
            });
        }
        try {
            answers.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the method returns, possibly before both pages
            // are in.
            Thread.currentThread().interrupt();
        }
    }

    private static long minSource(List<TweetItem> page) {
        long min = 0;
        for (TweetItem item : page) {
            // 0 means no value yet, so the first item seeds the minimum.
            min = min == 0 ? item.getSource() : Math.min(min, item.getSource());
        }
        return min;
    }

    /** Loads the first page again (refresh) or the page after the last one of this type. */
    public void fetchTweetPage(int twitterType, int tweetType, boolean refresh) {
        MTTweetPageRequest request = new MTTweetPageRequest();
        request.curTime = now();
        request.startTime = startTime;
        request.endTime = startTime + 24L * 3600 * 1000;
        request.size = PAGE_SIZE;
        request.twitterType = twitterType;
        request.tweetType = tweetType;
        String key = twitterType + ":" + tweetType;
        Long cursor = pageMinSource.get(key);
        // A refresh, or no page seen yet for this key, sends 0; otherwise the last page's lowest
        // source asks for the page after it.
        request.prePageMinSource = refresh || cursor == null ? 0 : cursor;
        // The requestTime of the latest refresh is captured now, so the event names the refresh
        // this page follows.
        final long time = requestTime;
        MintApi.selectTweetPage(request, (data, error) -> {
            fetched = true;
            // A failed or empty answer still posts an event, carrying an empty list.
            List<TweetItem> page = data == null || data.tweetItemList == null ? new ArrayList<>() : data.tweetItemList;
            if (data != null) {
                // The server's cursor replaces the stored one; when data is null the old cursor
                // stays, so the same page can be asked for again.
                pageMinSource.put(key, data.curPageMinSource);
            }
            EventBus.getDefault().post(new MTResponseTweetPageQueryEvent(time, page, twitterType, tweetType, refresh));
        });
    }

    // ---- favourites ----

    public synchronized List<TweetItem> getCachedTweets() {
        // Read from the database once; afterwards addTweet and removeTweet change this list
        // together with the database.
        if (cachedTweets == null) {
            cachedTweets = new ArrayList<>(DatabaseManager.getInstance().findAllTweetItems());
        }
        return cachedTweets;
    }

    /**
     * Favourites by sub-tab: 0 all, 1 those with a cryptocurrency, 2 those already ended. The same
     * map and lists are handed out each time and kept up to date as favourites are added or removed.
     */
    public synchronized Map<Integer, List<TweetItem>> getCategorizedTweets() {
        Map<Integer, List<TweetItem>> map = favoriteMap;
        // Lists are emptied and refilled in place, so a map a caller got earlier is updated too;
        // one tweet can sit in all three lists.
        map.values().forEach(List::clear);
        long now = now();
        for (TweetItem item : getCachedTweets()) {
            map.get(0).add(item);
            if (item.getCryptocurrency() != null && !item.getCryptocurrency().isEmpty()) {
                map.get(1).add(item);
            }
            // An end time equal to now already counts as ended.
            if (item.getEndTime() <= now) {
                map.get(2).add(item);
            }
        }
        return map;
    }

    public synchronized void addTweet(TweetItem item) {
        // Removing first drops any entry with the same tweet id, so adding again moves the tweet
        // to the front without a duplicate.
        removeTweet(item);
        DatabaseManager.getInstance().saveTweetItem(item);
        getCachedTweets().add(0, item);
        getCategorizedTweets();
    }

    public synchronized void removeTweet(TweetItem item) {
        DatabaseManager.getInstance().deleteTweetItem(item);
        List<TweetItem> cached = getCachedTweets();
        // Walks backwards so that a removal does not shift entries still to be visited; every
        // match on tweet id is removed.
        for (int i = cached.size() - 1; i >= 0; i--) {
            if (cached.get(i).getTweetId().equals(item.getTweetId())) {
                cached.remove(i);
            }
        }
        getCategorizedTweets();
    }

    // ---- calendar reminders ----

    public List<TweetItemCalendar> getCalendars() {
        // Read from the database on every call; there is no in-memory copy.
        return DatabaseManager.getInstance().findAllTweetCalendars();
    }

    public boolean hasCalendarForTweet(TweetItem tweet) {
        if (tweet == null) {
            return false;
        }
        for (TweetItemCalendar calendar : getCalendars()) {
            if (calendar.getTweetId().equals(tweet.getTweetId())) {
                return true;
            }
        }
        return false;
    }

    public List<TweetItemCalendar> getCalendarsForDay(CalendarDate date) {
        List<TweetItemCalendar> result = new ArrayList<>();
        for (TweetItemCalendar calendar : getCalendars()) {
            // A reminder matches when the year, month and day of its encoded reminder time equal
            // the date's; the time of day is ignored.
            CalendarDate day = CalendarTimeEncoder.encode(calendar.getReminderTime());
            if (day.getYear() == date.getYear() && day.getMonth() == date.getMonth() && day.getDay() == date.getDay()) {
                result.add(calendar);
            }
        }
        return result;
    }

    /** Writes a calendar event with an alert at reminderTime and keeps the reminder under its event id. */
    public void scheduleReminder(TweetItem tweet, boolean isLockItem, long reminderTime) {
        long eventId = CalendarManager.getInstance().addEvent(reminderTime, reminderTime, true, true);
        // A negative event id means the calendar write failed, and then nothing is saved or
        // posted.
        if (eventId >= 0) {
            DatabaseManager.getInstance().saveTweetCalendar(new TweetItemCalendar(tweet, eventId, reminderTime, isLockItem));
            EventBus.getDefault().post(new BaseEvent(BaseEvent.UpdateTwitterFavorite));
        }
    }

    public void removeReminder(long reminderId) {
        // reminderId serves as both the calendar event id and the database key, matching how
        // scheduleReminder stores the eventId.
        CalendarManager.getInstance().deleteEvent(reminderId);
        DatabaseManager.getInstance().deleteTweetCalendar(reminderId);
    }

    // ---- locally kept ids ----

    private SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<String> getReportedTweetIds() {
        return new ArrayList<>(prefs().getStringSet("reported", new HashSet<>()));
    }

    public void addReportedTweet(String tweetId) {
        // A copy is edited because the set from getStringSet must not be changed in place; apply
        // writes in the background.
        Set<String> ids = new HashSet<>(prefs().getStringSet("reported", new HashSet<>()));
        ids.add(tweetId);
        prefs().edit().putStringSet("reported", ids).apply();
    }

    public synchronized void loadRemindTweetIds() {
        remindIds.clear();
        for (String id : prefs().getStringSet("reminded", new HashSet<>())) {
            // Ids are stored as strings and turned back into longs here; until this runs the
            // in-memory set is empty and isRemindTweetId answers false.
            remindIds.add(Long.parseLong(id));
        }
    }

    public synchronized boolean isRemindTweetId(long reminderId) {
        return remindIds.contains(reminderId);
    }

    public synchronized void addRemindTweetId(long reminderId) {
        remindIds.add(reminderId);
        // The whole set is written back, so loadRemindTweetIds must run first or earlier stored
        // ids are replaced by only those in memory.
        Set<String> ids = new HashSet<>();
        for (Long id : remindIds) {
            ids.add(String.valueOf(id));
        }
        prefs().edit().putStringSet("reminded", ids).apply();
    }

    // ---- top tweet ----

    private File topTweetFile() {
        return new File(AppContext.context.getFilesDir(), "top_tweet.json");
    }

    public TweetItem getTopTweet() {
        return topTweet;
    }

    /** Asks the backend for today's top-ranked tweet, keeps it in a file and announces it. */
    public void fetchTopTweet() {
        MTTweetTopRankRequest request = new MTTweetTopRankRequest();
        request.curTime = now();
        // Uses the current day rather than startTime, so it follows the clock even without a
        // refresh.
        request.startTime = startOfToday();
        request.endTime = request.startTime + 24L * 3600 * 1000;
        MintApi.selectTopRankTweets(request, (MTTweetTopRankResponse data, com.dranonix.mintlib.request.http.MTResponseBase error) -> {
            if (data == null || data.tweetItem == null) {
                // With no tweet in the answer, the previous top tweet and file are kept and
                // nothing is posted.
                return;
            }
            topTweet = data.tweetItem;
            try {
                // A failed write is ignored; the tweet stays in memory and the event is still
                // posted.
                Files.write(topTweetFile().toPath(), JsonUtil.serialize(topTweet).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
            EventBus.getDefault().post(new BaseEvent(BaseEvent.UpdateTopTwitter));
        });
    }

    public void loadTopTweetFromFile() {
        File file = topTweetFile();
        if (!file.exists()) {
            return;
        }
        try {
            // A file that cannot be read or parsed leaves topTweet as it was.
            topTweet = JsonUtil.deserialize(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), TweetItem.class);
        } catch (Exception ignored) {
        }
    }
}
