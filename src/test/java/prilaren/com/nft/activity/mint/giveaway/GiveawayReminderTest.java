/*
 * Checks the giveaway flow with a stub calendar provider that keeps inserted rows in a static map
 * by table. Setup starts the stub server with one giveaway that ends in a day, registers the
 * provider under the calendar authority and grants calendar permissions. Two short tests call the
 * tweet manager's reminder scheduling directly. The long test walks the list, the purchase, the
 * detail, the reminder, a spam report, the calendar screen and the Favorite tab. It relies on the
 * static rows map being cleared in setUp and on reminders being deleted from the database in
 * tearDown.
 */
package prilaren.com.nft.activity.mint.giveaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dranonix.mintlib.dao.MTUserInfoResponse;
import com.dranonix.mintlib.dao.MTUserLoginRequest;
import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.utils.AppContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chain.DatabaseManager;
import app.mint.api.MintApi;
import app.wallet.ChainLinks;
import prilaren.com.nft.activity.ToolScreensTest;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.clickguard.FreshClicks;
import prilaren.com.nft.config.CalendarManager;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.utils.CalendarTimeEncoder;
import stubs.server.MintServer;

/** A giveaway opened from the list, joined with a reminder time: purchase first, then an event in the calendar, listed on its day; reported, it loses its flag. */
@RunWith(RobolectricTestRunner.class)
public class GiveawayReminderTest {

    /** The calendar provider: rows kept by table (calendars, events, reminders). */
    public static class Calendars extends ContentProvider {
        /**
         * Static, so every provider instance and NoCalendars share it. It is keyed by the URI's
         * first path segment, such as "events", and cleared in setUp.
         */
        static final Map<String, List<ContentValues>> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores selection, arguments and order, so every stored row of the table comes back.
         * Each row gives a value for each requested column, with null for columns it lacks.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Copies the values and adds a 1-based _id equal to the table's new size. The returned
         * URI, with any query removed, ends in that same number: a third insert into events gets
         * _id 3 and /events/3.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> table = rows.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
            ContentValues row = new ContentValues(values);
            row.put("_id", (long) table.size() + 1);
            table.add(row);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        /**
         * Delete and update change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** A calendar provider that holds no calendar and refuses to add one. */
    public static class NoCalendars extends Calendars {
        /**
         * Returning null is how an insert is refused; queries still find no rows unless some were
         * stored.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        BillingTestSupport.forgetPurchases();
        MintServer.start();
        // The current time, as a string, serves as the tweet id, and the giveaway ends 86,400,000
        // ms (24 hours) later.
        long now = System.currentTimeMillis();
        MintServer.addTweet(new ObjectMapper().createObjectNode().put("tweetId", String.valueOf(now)).put("name", "Giveaway")
                .put("source", 1).put("endTime", now + 86_400_000L).put("cryptocurrency", "0.1 ETH"), 0, 0);
        // The map is static and outlives each test, so it is emptied before the provider is
        // registered.
        Calendars.rows.clear();
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
        // the reminder goes with the test, so no later hub start pops it up
        for (TweetItemCalendar reminder : DatabaseManager.getInstance().findAllTweetCalendars()) {
            DatabaseManager.getInstance().deleteTweetCalendar(reminder.getReminderId());
        }
        MintServer.stop();
    }

    /**
     * Gives up after 10 seconds. Each round advances the main looper by 30 ms and sleeps 30 ms of
     * real time; the final assertion checks the condition one last time.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, shown or not;
     * null if none does.
     */
    private static View firstWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search, but unlike findViewById it skips views that are not shown. A hidden
     * match is passed over and its children are still searched.
     */
    private static View firstWithId(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstWithId(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Replaces the provider with one that refuses inserts. Setting calendarId to -1 makes
     * scheduling look for a calendar again; with none added, no reminder may be stored.
     */
    @Test
    public void aReminderThatNoCalendarTakesIsNotKept() {
        Robolectric.setupContentProvider(NoCalendars.class, CalendarContract.AUTHORITY);
        CalendarManager.getInstance().calendarId = -1; // no calendar found yet in this run
        TweetItem tweet = new TweetItem();
        tweet.setTweetId("77");
        TweetManager.getInstance().scheduleReminder(tweet, false, System.currentTimeMillis() + 3_600_000L);
        assertTrue(DatabaseManager.getInstance().findAllTweetCalendars().isEmpty());
    }

    /**
     * An isUserProfile of 1 on the tweet must come back on the stored reminder.
     */
    @Test
    public void aUserProfileTweetKeepsItsFlagInItsReminder() {
        TweetItem tweet = new TweetItem();
        tweet.setTweetId("78");
        tweet.setIsUserProfile(1);
        TweetManager.getInstance().scheduleReminder(tweet, false, System.currentTimeMillis() + 3_600_000L);
        assertEquals(1, DatabaseManager.getInstance().findAllTweetCalendars().get(0).getIsUserProfile());
    }

    @Test
    public void lockedCardAsksForPurchaseThenJoinWritesTheReminder() throws Exception {
        Activity list = Robolectric.buildActivity(GiveawayListActivity.class).setup().get();
        View[] card = new View[1];
        // The lambda stores each search result in card[0], so the card found is kept once the wait
        // succeeds.
        waitFor("a giveaway card", () -> (card[0] = firstWithId(list.getWindow().getDecorView(), R.id.rlContain)) != null);
        for (int tab : new int[]{R.id.tvNavToday, R.id.tvNavOngoing, R.id.tvNavFavorite, R.id.tvNavCryptocurrency, R.id.tvNavExpired}) {
            assertTrue("a tab's label", ((TextView) list.findViewById(tab)).length() > 0);
        }
        assertEquals("Enter", ((TextView) firstWithId(card[0].getRootView(), R.id.tvBtnEnter)).getText().toString());
        ToolScreensTest.assertMarkShown(firstWithId(card[0], R.id.ivIconCoin)); // its prize's coin
        // Without access, tapping the card opens the purchase screen instead of the detail.
        tap(card[0]);
        assertEquals("a locked card without access: purchase first", VipActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // After the yearly subscription and an idle, hasAnyAccess must be true, so the same card
        // now opens the detail.
        BillingTestSupport.buy(list, "com.dranonix.nft.yearly", BillingClient.SkuType.SUBS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingManager2.hasAnyAccess());

        card[0].performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GiveawayDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(GiveawayDetailActivity.class, open).setup().get();
        assertEquals("Enter now", ((TextView) detail.findViewById(R.id.tvBtnEnterNow)).getText().toString());
        assertTrue("the giveaway's text scrolls under the top bar", detail.findViewById(R.id.scrollView).getHeight() > 0 && detail.findViewById(R.id.ll_top_area).getTop() > 0);
        detail.findViewById(R.id.ivBtnAlert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog time = ShadowDialog.getLatestDialog();
        // Opening the time picker writes nothing yet; the event appears only after Done.
        assertTrue(Calendars.rows.getOrDefault("events", new ArrayList<>()).isEmpty());
        assertEquals("Cancel", ((TextView) time.findViewById(R.id.tvBtnCancel)).getText().toString());
        assertEquals("Done", ((TextView) time.findViewById(R.id.tv_btn_done)).getText().toString());
        assertTrue("the picker panel slides in by its height", time.findViewById(R.id.loopViewContainer).getHeight() > 0);
        time.findViewById(R.id.tv_btn_done).performClick();
        // The event is written off the main thread, so the test polls for it.
        waitFor("the reminder event", () -> !Calendars.rows.getOrDefault("events", new ArrayList<>()).isEmpty());
        ContentValues event = Calendars.rows.get("events").get(0);
        assertEquals("[UniPixel Reminder] It's time to join GIVEAWAY!", event.getAsString(CalendarContract.Events.TITLE));
        assertNotNull(event.getAsLong(CalendarContract.Events.DTSTART));
        // Once the reminder is set, the alert button becomes INVISIBLE, not GONE.
        waitFor("join hidden once set", () -> detail.findViewById(R.id.ivBtnAlert).getVisibility() == View.INVISIBLE);
        // reported as spam by a signed-in user: the server keeps the report and the flag goes
        BlockingQueue<Object> login = new ArrayBlockingQueue<>(1);
        MintApi.login(new MTUserLoginRequest("0x4444444444444444444444444444444444444444", "test"), new HttpRequestHelper.ResponseCallback<MTUserInfoResponse>() {
            @Override public void onResponse(MTUserInfoResponse data) { login.add(data); }
            @Override public void onFailure(MTResponseBase error) { login.add(error); }
        });
        assertTrue(login.poll(10, TimeUnit.SECONDS) instanceof MTUserInfoResponse);
        detail.findViewById(R.id.ivBtnFlag).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ((TextView) report.findViewById(R.id.tvBtnCancel)).getText().toString());
        assertEquals("Done", ((TextView) report.findViewById(R.id.tvBtnDone)).getText().toString());
        // Advances one second so the dialog's entry animation finishes before its spam option is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog grows in
        tap(report.findViewById(R.id.llBtnSpam));
        assertTrue(report.findViewById(R.id.llBtnSpam).isSelected());
        ((EditText) report.findViewById(R.id.EditText)).setText("a copy of another giveaway");
        report.findViewById(R.id.tvBtnDone).performClick();
        waitFor("the report thanked", () -> "Thank you for reporting this.".equals(ShadowToast.getTextOfLatestToast()));
        // An accepted report hides the flag button.
        assertEquals(View.GONE, detail.findViewById(R.id.ivBtnFlag).getVisibility());

        time.findViewById(R.id.tv_btn_done).performClick(); // the confirmation's Done opens the calendar on that day
        Intent day = shadowOf(detail).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), day.getComponent().getClassName());
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class, day).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Formats the event's start as an English month name and year; the calendar pager must
        // show that title.
        String month = new java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.ENGLISH).format(event.getAsLong(CalendarContract.Events.DTSTART));
        assertNotNull("the reminder's month titled", firstWithText(calendar.findViewById(R.id.calendarPager), month));
        ViewGroup reminders = calendar.findViewById(R.id.reminderContainer);
        assertEquals(View.VISIBLE, reminders.getVisibility());
        assertTrue("the reminder listed on its day", reminders.getChildCount() >= 1);
        // the reminder's day is dotted; a finger picks a plain day and a backdrop lies behind its number
        View pager = calendar.findViewById(R.id.calendarPager), dot = firstWithId(pager, R.id.comingDot);
        // The reminder's day carries either the coming or the past dot, depending on whether its
        // time is still ahead; the other search returns null.
        dot = dot != null ? dot : firstWithId(pager, R.id.pastDot);
        ToolScreensTest.assertMarkShown(dot);
        ViewGroup grid = (ViewGroup) dot.getParent().getParent();
        // Picks a cell other than the reminder's: the grid's first child, or its second when the
        // first is the dotted one.
        View plain = grid.getChildAt(0) == dot.getParent() ? grid.getChildAt(1) : grid.getChildAt(0);
        tap(plain);
        View picked = plain.findViewById(R.id.selectedBg), number = plain.findViewById(R.id.tvDay);
        ToolScreensTest.assertMarkShown(picked);
        // The selection backdrop must span the day number's top: backdrop top <= number top <
        // backdrop bottom.
        assertTrue(picked.getTop() <= number.getTop() && number.getTop() < picked.getBottom());
        // opened on a reminder's 20th in a month that starts on a Sunday (no leading days), the calendar selects that day's cell
        Calendar sunday = Calendar.getInstance();
        // Starts at day 1 of the current month and moves a month at a time until the 1st falls on
        // a Sunday; day 20 of that month is then used.
        for (sunday.set(Calendar.DAY_OF_MONTH, 1); sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY; ) sunday.add(Calendar.MONTH, 1);
        sunday.set(Calendar.DAY_OF_MONTH, 20);
        Activity opened = Robolectric.buildActivity(CalendarActivity.class, new Intent(detail, CalendarActivity.class)
                .putExtra("SELECTED_CALENDAR_ITEM", CalendarTimeEncoder.encode(sunday.getTimeInMillis()))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the selected cell's backdrop is shown, so the first shown backdrop belongs to the
        // selected day.
        View selected = firstWithId(opened.findViewById(R.id.calendarPager), R.id.selectedBg);
        assertNotNull("the reminder's day selected", selected);
        assertEquals("20", ((TextView) ((View) selected.getParent()).findViewById(R.id.tvDay)).getText().toString());

        // back on the list, a finger on the Favorite tab shows the favourites in place of today's
        tap(list.findViewById(R.id.rlNavFavorite));
        // The favourites pager is shown and today's is hidden.
        assertTrue(list.findViewById(R.id.viewPagerFavorite).isShown());
        assertFalse(list.findViewById(R.id.viewPagerToday).isShown());
        // a like on today's card reaches the Favorites tab that is already open
        tap(list.findViewById(R.id.rlNavToday));
        // Likes the first shown card on today's pager; the toast confirms it was added.
        tap(firstWithId(list.findViewById(R.id.viewPagerToday), R.id.ivBtnLike));
        assertEquals("Add to Favorite.", ShadowToast.getTextOfLatestToast());
        tap(list.findViewById(R.id.rlNavFavorite));
        // The Favorite tab is already built, so this checks that the like reaches it without
        // reopening the screen.
        waitFor("the liked card among the favourites", () -> firstWithId(list.findViewById(R.id.viewPagerFavorite), R.id.rlContain) != null);
        FreshClicks.reset(); // a second like tap soon after the first is dropped as a repeat
        tap(firstWithId(list.findViewById(R.id.viewPagerFavorite), R.id.ivBtnLike)); // and an unlike takes it out
        // The unlike must empty the favourites pager again.
        waitFor("the favourites empty again", () -> firstWithId(list.findViewById(R.id.viewPagerFavorite), R.id.rlContain) == null);
    }
}
