package com.ixvovo.mmrmshop.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the order time picker's options.
 */
public class TimePickerHelper {

    /**
     * Adds the times of one ordering period of the date ("yyyy/MM/dd"), from begin to end ("HH:mm")
     * every interval minutes, that are not before the earliest time. Each hour ("HH") is listed
     * once in hourOptions; minuteOptions at the same index holds its minutes ("mm").
     */
    public static void setTimePicker(String date, List<String> hourOptions, List<List<String>> minuteOptions, Calendar earliest,
                                     String beginTime, String endTime, int interval) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        Calendar slot = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            slot.setTime(format.parse(date + " " + beginTime));
            end.setTime(format.parse(date + " " + endTime));
        } catch (ParseException e) {
            return;
        }
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.US);
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.US);
        for (; !slot.after(end); slot.add(Calendar.MINUTE, interval)) {
            if (slot.before(earliest)) {
                continue;
            }
            String hour = hourFormat.format(slot.getTime());
            int index = hourOptions.indexOf(hour);
            if (index < 0) {
                hourOptions.add(hour);
                minuteOptions.add(new ArrayList<>());
                index = hourOptions.size() - 1;
            }
            String minute = minuteFormat.format(slot.getTime());
            if (!minuteOptions.get(index).contains(minute)) {
                minuteOptions.get(index).add(minute);
            }
        }
    }
}
