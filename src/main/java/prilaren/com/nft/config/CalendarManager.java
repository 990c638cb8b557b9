/*
 * Manages one app-owned local calendar in the Android calendar provider, adds and deletes reminder
 * events in it, and keeps an in-memory map of that calendar's events keyed by event id. The
 * calendar id is resolved lazily: addEvent and loadEvents call initCalendarId while calendarId is
 * negative. initCalendarId looks the calendar up by its account and owner names, creates it
 * through a sync-adapter insert when absent, and then reloads the cache. Each method that touches
 * the provider first checks that both READ_CALENDAR and WRITE_CALENDAR are granted. Without them
 * it returns -1, returns the untouched cache, or does nothing.
 */
package prilaren.com.nft.config;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import com.prilaren.utils.AppContext;
import prilaren.com.nft.bean.CalendarEvent;

public class CalendarManager {

    private static volatile CalendarManager instance;

    private static final Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
    private static final Uri eventsUri = CalendarContract.Events.CONTENT_URI;
    private static final Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Colour given to the created calendar.
     */
    private static final int themeColor = Color.parseColor("#FF5D37");
    /**
     * Columns read when looking up the app's calendar; only _id is read, and it is found by name
     * rather than by position.
     */
    private static final String[] CALENDAR_PROJECTION = {
            "_id",                         // 0
            "account_name",                // 1
            "calendar_displayName",        // 2
            "ownerAccount"                 // 3
    };

    /**
     * Columns fetched for each event row in loadEvents; the rows are turned into CalendarEvent
     * objects through its cursor constructor.
     */
    private static final String[] EVENT_PROJECTION = {
            "calendar_id",           // 0
            "title",                 // 1
            "description",           // 2
            "eventLocation",         // 3
            "displayColor",          // 4
            "eventStatus",           // 5
            "dtstart",               // 6
            "dtend",                 // 7
            "duration",              // 8
            "eventTimezone",         // 9
            "eventEndTimezone",      // 10
            "allDay",                // 11
            "accessLevel",           // 12
            "availability",          // 13
            "hasAlarm",              // 14
            "rrule",                 // 15
            "rdate",                 // 16
            "hasAttendeeData",       // 17
            "lastDate",              // 18
            "organizer",             // 19
            "isOrganizer",           // 20
            "_id"                    // 21
    };

    private static final String[] REMINDER_PROJECTION = {
            "_id",                   // 0
            "event_id",              // 1
            "minutes",               // 2
            "method"                 // 3
    };

    private Context context;

    /**
     * Return codes of addEvent. A successful call returns the new event id instead, so these
     * negative values tell failure apart from a real id.
     */
    public final int RESULT_SUCCESS = 1;
    public final int RESULT_FAILED = -1;
    public final int RESULT_REMINDER_FAILED = -2;

    /**
     * -1 means not resolved yet or resolution failed; any non-negative value is taken as the
     * provider id of the app's calendar.
     */
    public long calendarId = -1;

    /**
     * Wrapped in a synchronized map because loadEvents, addEvent and deleteEvent all write it;
     * loadEvents returns this same instance to callers.
     */
    private Map<Long,CalendarEvent> eventCache;
    /**
     * The context comes from AppContext when the singleton is first built, so AppContext.context
     * must be set before the first getInstance call.
     */
    private CalendarManager(){
        context = AppContext.context;
        eventCache = Collections.synchronizedMap(new HashMap<Long,CalendarEvent>());
    }

    /**
     * 创建日历账户
     */
    private long createCalendarAccount(){
        try {
            CalendarManager calendarHelper = CalendarManager.getInstance();
            if (!calendarHelper.hasCalendarPermission()) {
                return -1;
            }

            // 获取默认时区
            TimeZone timeZone = TimeZone.getDefault();
            ContentValues value = new ContentValues();

            value.put(Calendars.NAME, "Unipixel Calendar");
            value.put(Calendars.ACCOUNT_NAME, "service@app.example");
            value.put(Calendars.ACCOUNT_TYPE, "LOCAL");
            value.put(Calendars.CALENDAR_DISPLAY_NAME, "Unipixel Reminder");
            value.put(Calendars.VISIBLE, 1);
            value.put(Calendars.CALENDAR_COLOR, themeColor);
            value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
            value.put(Calendars.SYNC_EVENTS, 1);
            value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
            value.put(Calendars.OWNER_ACCOUNT, "Unipixel");
            value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

            Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;

            // Inserting into the Calendars table needs the sync-adapter query parameter together
            // with the account name and type, which must match the values put above. ACCOUNT_TYPE
            // LOCAL makes it a device-only calendar.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(Calendars.ACCOUNT_NAME, "service@app.example")
                    .appendQueryParameter(Calendars.ACCOUNT_TYPE, "LOCAL")
                    .build();
            Uri result = context.getContentResolver().insert(calendarUri, value);
            // A null insert result becomes -1, the same value used for a missing permission or an
            // exception, so callers see one failure value.
            long id = result == null ? -1 : ContentUris.parseId(result);
            Log.d("CalendarManager_TAG", "addCalendarAccount: "+id);
            return id;
        }catch (Exception e){
            Log.e("CalendarManager_TAG", "addCalendarAccount failed", e);
            return -1;
        }
    }

    /**
     * 删除日历提醒
     */
    private void deleteReminder(long eventId){
        CalendarManager calendarHelper = CalendarManager.getInstance();
        if(!calendarHelper.hasCalendarPermission()){
            return;
        }

        if(eventId < 0){
            return;
        }
        // Deletes every reminder row for the event, not just one, and logs how many rows went.
        String selection = "(" + Reminders.EVENT_ID + " = ?)";
        String[] selectionArgs = new String[]{String.valueOf(eventId)};
        int rows = context.getContentResolver().delete(remindersUri, selection, selectionArgs);

        Log.d("CalendarManager_TAG", "deleteCalendarReminder: "+rows+","+eventId);
    }

    /**
     * Double-checked locking; the volatile instance field keeps other threads from seeing a
     * half-built manager.
     */
    public static CalendarManager getInstance() {
        if (instance == null) {
            synchronized (CalendarManager.class) {
                if (instance == null) {
                    instance = new CalendarManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取账户日历id
     *
     * @return id 失败返回-1
     */
    private long queryCalendarId(){
        long result = -1;
        CalendarManager calendarHelper = CalendarManager.getInstance();
        if(!calendarHelper.hasCalendarPermission()){
            return result;
        }

        // Matches the account name and owner account written by createCalendarAccount, so a
        // calendar created earlier is found again instead of being created twice.
        String selection =
                "((" + Calendars.ACCOUNT_NAME + " = ?) AND ("
                        + Calendars.OWNER_ACCOUNT + " = ?))";
        String[] selectionArgs = new String[]{"service@app.example", "Unipixel"};

        Cursor cursor = context.getContentResolver().query(calendarsUri, CALENDAR_PROJECTION,
                selection, selectionArgs, null);

        // Only a null cursor reaches this branch.
        if(cursor == null ){
            if(cursor != null)cursor.close();
            return result;
        }

        try{
            // When several calendars match, the first row's id is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idIndex = cursor.getColumnIndex("_id");
                result = cursor.getLong(idIndex);
            }
        }finally {
            cursor.close();
        }
        return result;
    }


    /**
     * 添加事件
     *
     * @param start    开始时间,单位毫秒
     * @param end      结束时间,单位毫秒
     * @param withReminder 是否需要提醒
     */
    public long addEvent(long start, long end, boolean withReminder, boolean hasAlarm){
        // Takes start and end in milliseconds and returns the new event id, RESULT_FAILED when no
        // event was inserted, or RESULT_REMINDER_FAILED when the event exists and is cached but
        // its reminder insert failed or threw.
        CalendarManager calendarHelper = CalendarManager.getInstance();
        if(!calendarHelper.hasCalendarPermission()){
            return RESULT_FAILED;
        }

        if(context == null)
            return RESULT_FAILED;

        // Resolving the id here also reloads eventCache from the provider before the new event is
        // added to it.
        if(calendarId < 0L){
            initCalendarId();
        }

        if(calendarId < 0L){
            return RESULT_FAILED;
        }

        // Setting the millis and reading them back through Calendar returns the same value, so
        // start and end leave this step unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        start = calendar.getTime().getTime();

        calendar.setTimeInMillis(end);
        end = calendar.getTime().getTime();

        // 事件
        ContentValues event = new ContentValues();
        String title = "[UniPixel Reminder] It's time to join GIVEAWAY!";
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, "Open UniPixel to enter");
        event.put(Events.CALENDAR_ID, calendarId);
        event.put(Events.DTSTART, start);
        event.put(Events.DTEND, end);
        // The device's current default zone is stored as the event zone, both in the provider and
        // in the cached copy.
        TimeZone tz = TimeZone.getDefault();
        String timezone = tz.getID();
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timezone);
        if(hasAlarm){
            event.put(Events.HAS_ALARM, 1);
        }

        Uri uri = context.getContentResolver().insert(eventsUri, event);
        if(uri == null){
            return RESULT_FAILED;
        }

        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.setCalID(calendarId);
        calendarEvent.setEventId(ContentUris.parseId(uri));
        calendarEvent.setStart(start);
        calendarEvent.setEnd(end);
        calendarEvent.setTitle(title);
        calendarEvent.setEventTimeZone(timezone);
        if(hasAlarm){
            calendarEvent.setHasAlarm(1);
        }else {
            calendarEvent.setHasAlarm(0);
        }
        // The cached copy is built from the values sent, not re-read from the provider; fields not
        // set here keep CalendarEvent's defaults.
        eventCache.put(calendarEvent.getEventId(), calendarEvent);

        if(withReminder) {
            //提醒
            ContentValues reminders = new ContentValues();
            reminders.put(Reminders.EVENT_ID, calendarEvent.getEventId());
            // 提前n分钟提醒
            reminders.put(Reminders.MINUTES, -1);
            reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            Log.d("CalendarManager_TAG", "addCalendarEvent: "+calendarEvent.getEventId() + start);
            Uri reminderUri = null;
            try{
                reminderUri = context.getContentResolver().insert(remindersUri, reminders);
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (reminderUri == null)
                return RESULT_REMINDER_FAILED;
        }

        return calendarEvent.getEventId();
    }

    /**
     * Both permissions must be granted; having only one counts as having none.
     */
    public boolean hasCalendarPermission(){
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) ==
                        PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 删除事件
     */
    public void deleteEvent(long eventId){
        CalendarManager calendarHelper = CalendarManager.getInstance();
        if(!calendarHelper.hasCalendarPermission()){
            return;
        }

        if(eventId < 0){
            return;
        }

        // Only events already in the cache have their reminders deleted first.
        CalendarEvent cEvent = eventCache.get(eventId);
        if(cEvent != null){
            deleteReminder(eventId);
        }

        // The event row is deleted by id whether or not it was cached; an id from another calendar
        // would be deleted too.
        Uri eventUri = ContentUris.withAppendedId(eventsUri, eventId);

        int rows = context.getContentResolver().delete(eventUri, null, null);
        Log.d("CalendarManager_TAG", "deleteCalendarEvent: "+rows);
        eventCache.remove(eventId);
    }


    /**
     * Reuses an existing calendar when found, otherwise creates one, then refreshes the event
     * cache when a calendar id is known.
     */
    public void initCalendarId(){
        // Example: a fresh install finds no matching calendar and gets -1, so
        // createCalendarAccount runs; if that returns 12, calendarId becomes 12 and the cache is
        // loaded. No endless loop between initCalendarId and loadEvents occurs: loadEvents calls
        // initCalendarId only while the id is negative, and initCalendarId calls loadEvents only
        // once the id is non-negative.
        long id = queryCalendarId();
        if(id >= 0){
            calendarId = id;
        }else {
            calendarId = createCalendarAccount();
        }

        if(calendarId >= 0L){
            loadEvents();
        }
    }

    /**
     * Returns the live cache map, so later changes by this manager show through the returned
     * reference. On a missing permission, an unresolved calendar or a null cursor, the old
     * contents come back unchanged.
     */
    public Map<Long,CalendarEvent> loadEvents(){
        CalendarManager calendarHelper = CalendarManager.getInstance();
        if(!calendarHelper.hasCalendarPermission()){
            return eventCache;
        }

        if(calendarId < 0L){
            initCalendarId();
        }
        if(calendarId < 0L){

            return eventCache;
        }

        // 查询event表所有数据
        String queryFormat = "((" + Events.CALENDAR_ID + " = ?) and (" + Events.DELETED + " != 1))";
        String[] queryArgs = new String[]{String.valueOf(calendarId)};
        ContentResolver resolver = context.getContentResolver();
        Cursor eventCursor = resolver.query(eventsUri, EVENT_PROJECTION,
                queryFormat, queryArgs, null);
        if(eventCursor == null){
            return eventCache;
        }
        // Rows are collected into a separate map first so the shared cache is replaced in one
        // clear-and-fill step after the cursor is closed; events removed outside the app disappear
        // from the cache this way.
        Map<Long,CalendarEvent> caches = new HashMap<>();
        if (eventCursor.moveToFirst()) {
            do {
                CalendarEvent calendarEvent = new CalendarEvent(eventCursor);
                caches.put(calendarEvent.getEventId(), calendarEvent);
            } while (eventCursor.moveToNext());
        }
        eventCursor.close();

        eventCache.clear();
        eventCache.putAll(caches);
        return eventCache;
    }
}
