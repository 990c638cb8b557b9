/*
 * Holds one event row from Android's calendar provider as plain fields with getters and setters.
 * The Cursor constructor fills all seven fields from the Events columns by name, so the query must
 * include each of them, or getColumnIndexOrThrow throws IllegalArgumentException.
 */
package prilaren.com.nft.bean;

import android.database.Cursor;

/** One row of the calendar provider's events table, as CalendarManager writes and reads it. */
public class CalendarEvent {
    /**
     * The calendar the event belongs to (calendar_id); eventId is the event row's own _id.
     */
    private long calID;
    private long eventId;
    private String title;
    /**
     * start and end hold dtstart and dtend, in milliseconds since the epoch, as the calendar
     * provider stores them.
     */
    private long start;
    private long end;
    private String eventTimeZone;
    /**
     * The provider's hasAlarm flag as stored, 0 or 1.
     */
    private int hasAlarm;

    public CalendarEvent() {
    }

    /** Reads a row queried with CalendarManager's event projection. */
    public CalendarEvent(Cursor cursor) {
        calID = cursor.getLong(cursor.getColumnIndexOrThrow("calendar_id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        start = cursor.getLong(cursor.getColumnIndexOrThrow("dtstart"));
        end = cursor.getLong(cursor.getColumnIndexOrThrow("dtend"));
        eventTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("eventTimezone"));
        hasAlarm = cursor.getInt(cursor.getColumnIndexOrThrow("hasAlarm"));
        eventId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    public long getCalID() { return calID; }
    public void setCalID(long calID) { this.calID = calID; }
    public long getEventId() { return eventId; }
    public void setEventId(long eventId) { this.eventId = eventId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public String getEventTimeZone() { return eventTimeZone; }
    public void setEventTimeZone(String eventTimeZone) { this.eventTimeZone = eventTimeZone; }
    public int getHasAlarm() { return hasAlarm; }
    public void setHasAlarm(int hasAlarm) { this.hasAlarm = hasAlarm; }
}
