package com.ixvovo.mmrmbase.model.local;

import java.util.Calendar;

/**
 * The default date of a date search item, as a number of days from today (-90 is ninety days
 * ago).
 */
public class SearchDate {
    private int day_offset;

    public int getDay_offset() {
        return day_offset;
    }

    /**
     * A new calendar at the current time, moved by day_offset days.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day_offset);
        return calendar;
    }
}
