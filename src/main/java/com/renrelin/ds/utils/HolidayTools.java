/*
 * Decides whether the current moment is an allowed play time. A listed holiday allows the whole
 * day. Otherwise only the 20:00 hour on Friday, Saturday and Sunday counts, unless that date is
 * listed as a make-up working day. Both checks compare today's date, formatted as yyyy-MM-dd in
 * the default time zone, against the keys of two static maps, so only the dates put in the static
 * block are known.
 */
package com.renrelin.ds.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HolidayTools {
    /**
     * Only keys are looked up; each value just repeats its key.
     */
    final static Map<String, String> holidays = new HashMap<>();
    final static Map<String, String> makeupdays = new HashMap<>();

    static {

        // 2022-01-31-2022-02-06 春节
        holidays.put("2022-01-31", "2022-01-31");
        holidays.put("2022-02-01", "2022-02-01");
        holidays.put("2022-02-02", "2022-02-02");
        holidays.put("2022-02-03", "2022-02-03");
        holidays.put("2022-02-04", "2022-02-04");
        holidays.put("2022-02-05", "2022-02-05");
        holidays.put("2022-02-06", "2022-02-06");
        // 2022-04-03-2022-04-05 清明节
        holidays.put("2022-04-03", "2022-04-03");
        holidays.put("2022-04-04", "2022-04-04");
        holidays.put("2022-04-05", "2022-04-05");
        // 2022-04-30-2022-05-04 劳动节
        holidays.put("2022-04-30", "2022-04-30");
        holidays.put("2022-05-01", "2022-05-01");
        holidays.put("2022-05-02", "2022-05-02");
        holidays.put("2022-05-03", "2022-05-03");
        holidays.put("2022-05-04", "2022-05-04");
        // 2022-06-03-2022-06-05 端午节
        holidays.put("2022-06-03", "2022-06-03");
        holidays.put("2022-06-04", "2022-06-04");
        holidays.put("2022-06-05", "2022-06-05");
        // 2022-09-10-2022-09-12 中秋节
        holidays.put("2022-09-10", "2022-09-10");
        holidays.put("2022-09-11", "2022-09-11");
        holidays.put("2022-09-12", "2022-09-12");
        // 2022-10-01-2022-10-07 国庆节
        holidays.put("2022-10-01", "2022-10-01");
        holidays.put("2022-10-02", "2022-10-02");
        holidays.put("2022-10-03", "2022-10-03");
        holidays.put("2022-10-04", "2022-10-04");
        holidays.put("2022-10-05", "2022-10-05");
        holidays.put("2022-10-06", "2022-10-06");
        holidays.put("2022-10-07", "2022-10-07");

        // 调整的工作日
        // 2022-01-29
        makeupdays.put("2022-01-29", "2022-01-29");
        // 2022-01-30
        makeupdays.put("2022-01-30", "2022-01-30");
        // 2022-04-02
        makeupdays.put("2022-04-02", "2022-04-02");
        // 2022-04-24
        makeupdays.put("2022-04-24", "2022-04-24");
        // 2022-05-07
        makeupdays.put("2022-05-07", "2022-05-07");
        // 2022-10-08
        makeupdays.put("2022-10-08", "2022-10-08");
        // 2022-10-09
        makeupdays.put("2022-10-09", "2022-10-09");

    }

    public static boolean isHoliday() {
        // A new formatter is built on each call and uses the device's default time zone and locale
        // to pick today's date.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return holidays.containsKey(date);
    }

    /**
     * Example: a Friday at 20:30 that is not listed returns true. The same Friday at 21:05 returns
     * false. 2022-01-29, a Saturday listed as a make-up day, returns false at any hour.
     */
    public static boolean IsGameTime() {

        if (isHoliday()) {
            return true;
        } else {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            // Monday to Thursday never allow play outside holidays, so make-up days on those
            // weekdays change nothing.
            if (day == Calendar.SUNDAY || day == Calendar.FRIDAY || day == Calendar.SATURDAY) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (!makeupdays.containsKey(date)) {
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // The window is one hour: hour 20 passes and hour 21 already fails.
                    if (hour >= 20 && hour < 21) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
