package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.Calendar;
import java.util.Date;

/**
 * The backend's datetime format ("yyyy/MM/dd HH:mm:ss", which sorts as text), its clock, and the
 * seed's relative dates, turned into datetimes when the backend starts so the records stay recent
 * whenever it runs.
 */
final class Dates {

    /** The backend's clock: the system's, or a test's ({@link BackendServer#setClock}). */
    static Clock clock = Clock.systemUTC();

    private Dates() {
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
    }

    static String now() {
        return format(Date.from(clock.instant()));
    }

    /**
     * Replaces the record's "days_ago" (if any) with a "datetime" that many days before now, at
     * noon, and its "expires_in_days" (if any) with an "expired_datetime" at the end of the day
     * that many days after today.
     */
    static void resolve(JsonObject record) {
        if (record.has("days_ago")) {
            record.addProperty("datetime", daysFromToday(-record.remove("days_ago").getAsInt(), 12, 0, 0));
        }
        if (record.has("expires_in_days")) {
            record.addProperty("expired_datetime", daysFromToday(record.remove("expires_in_days").getAsInt(), 23, 59, 59));
        }
    }

    private static String daysFromToday(int days, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return format(calendar.getTime());
    }
}
