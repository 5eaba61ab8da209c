/*
 * Adds events to the device's calendar provider and deletes them. Adding uses the first calendar
 * the provider lists: it inserts a one-hour event there, then adds a reminder tied to the new
 * event's id, and returns false if any step yields nothing. Deleting matches events by their exact
 * title.
 */
package com.sy277.app.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Events with a reminder in the device's calendar.
 */
object CalendarReminderUtils {

    /** Adds the event at the given time to the first calendar, reminding the given minutes before. */
    @JvmStatic
    fun addCalendarEvent(context: Context, title: String, description: String, reminderTime: Long, previousMinute: Int): Boolean {
        val cr = context.contentResolver
        // When there is no calendar, or the cursor is null, the method returns false before
        // writing anything.
        val calendarId = cr.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, reminderTime)
            // The event lasts one hour: 60 * 60 * 1000 = 3,600,000 ms after the start.
            put(CalendarContract.Events.DTEND, reminderTime + 60 * 60 * 1000)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // The new row's id is the last segment of the returned uri. A null uri or a non-numeric
        // segment returns false, and no reminder is added.
        val eventId = cr.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment?.toLongOrNull() ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            // The number of minutes before the start; 15 alerts a quarter of an hour ahead.
            put(CalendarContract.Reminders.MINUTES, previousMinute)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    /** Deletes the events with this title; false when there was none. */
    @JvmStatic
    fun deleteCalendarEvent(context: Context, title: String): Boolean =
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?", arrayOf(title)) > 0
}
