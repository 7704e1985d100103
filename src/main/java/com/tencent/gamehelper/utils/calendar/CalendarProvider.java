/*
 * Stores the app's events in the device calendar through the CalendarContract content provider.
 * Each event call checks the calendar permissions first; insertEvent finds the app's calendar
 * through queryCalendarId, which queries by account name and creates a local calendar when none
 * exists. Results are ids or row counts, with FAILED and NO_PERMISSION as negative codes, so a
 * caller tells success by a value of 0 or more. A reminder is a separate row keyed by the event id
 * and is added after the event. queryEvents reports a read failure as null rather than an empty
 * list.
 */
package com.tencent.gamehelper.utils.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads and writes the app's events in the device's calendar. The app keeps its events in a
 * local calendar of its own, made on first use. Results: an id (0 or more) on success, -1 when
 * the calendar refused, -2 without the calendar permissions.
 */
public final class CalendarProvider {

    /**
     * Both codes are negative, so they never collide with provider ids or row counts, which are 0
     * or more.
     */
    public static final int FAILED = -1;
    public static final int NO_PERMISSION = -2;
    /**
     * The app's calendar is found by this account name alone, so it must stay unchanged for old
     * events to be found.
     */
    private static final String ACCOUNT_NAME = "gamehelper";
    private static final String CALENDAR_NAME = "GameHelper";

    private CalendarProvider() {
    }

    private static boolean hasPermission(Context context) {
        // Both permissions are required because each operation here may read and write the
        // provider.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** The id of the app's calendar, made when missing; -1 or -2 on failure. */
    public static long queryCalendarId(Context context) {
        if (!hasPermission(context)) {
            return NO_PERMISSION;
        }
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor; a null cursor is allowed and simply not closed.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{ACCOUNT_NAME}, null)) {
            // Several calendars with this account name may exist; only the first row is used.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // A failed query returns at once, so no second calendar is created on top of one that
            // could not be read.
            return FAILED;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        // A local account type gives a calendar tied to no synced server account.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // Owner access lets the app write events into this calendar.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The provider accepts new calendars only from a sync adapter, which requires the caller
        // flag plus the account name and type on the URI.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri created = resolver.insert(uri, values);
            // parseId reads the numeric id from the last segment of the returned URI.
            return created == null ? FAILED : ContentUris.parseId(created);
        } catch (RuntimeException e) {
            return FAILED;
        }
    }

    /** Adds the event (and its reminder) to the app's calendar; its id, or -1 / -2. */
    public static long insertEvent(Context context, CalendarEvent event) {
        // Looks up or creates the calendar on every insert, so callers need no earlier setup call.
        long calendarId = queryCalendarId(context);
        // A failure code from the lookup is passed on unchanged.
        if (calendarId < 0) {
            return calendarId;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DTSTART, event.getStart());
        values.put(CalendarContract.Events.DTEND, event.getEnd());
        // The provider requires a time zone on each new event.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The alarm flag matches the reminder row added below: both depend on a positive number of
        // minutes.
        values.put(CalendarContract.Events.HAS_ALARM, event.getAdvanceMinutes() > 0 ? 1 : 0);
        if (event.getRRule() != null) {
            values.put(CalendarContract.Events.RRULE, event.getRRule());
        }
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return FAILED;
            }
            long eventId = ContentUris.parseId(uri);
            // The reminder row needs the new event's id, so it can only be written after the event
            // insert.
            if (event.getAdvanceMinutes() > 0) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.MINUTES, event.getAdvanceMinutes());
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            // The id is written back onto the caller's event so it can later be deleted with
            // deleteEvent.
            event.setId(eventId);
            return eventId;
        } catch (RuntimeException e) {
            return FAILED;
        }
    }

    /** The events of the calendar, or null when they can't be read. */
    public static List<CalendarEvent> queryEvents(Context context, long calendarId) {
        // A negative calendar id, such as a failure code from queryCalendarId, reads nothing.
        if (calendarId < 0 || !hasPermission(context)) {
            return null;
        }
        String[] projection = {CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.RRULE};
        List<CalendarEvent> events = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection,
                CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)}, null)) {
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order; reminder minutes and owner key
                // aren't read, so both are 0 in the results.
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), 0, cursor.getString(6), 0);
                event.setId(cursor.getLong(0));
                events.add(event);
            }
        } catch (RuntimeException e) {
            // Null, unlike an empty list, marks a read that failed rather than a calendar holding
            // no events.
            return null;
        }
        return events;
    }

    /** Deletes the event: the number of rows deleted, or -1 / -2. */
    public static int deleteEvent(Context context, long eventId) {
        if (!hasPermission(context)) {
            return NO_PERMISSION;
        }
        try {
            // Deletes by the event's id URI; an id that matches nothing returns 0.
            return context.getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        } catch (RuntimeException e) {
            return FAILED;
        }
    }
}
