/*
 * Tests the minors' play-time rule in HolidayTools: Friday to Sunday from 20:00 up to but not
 * including 21:00 is allowed, a date listed in holidays is allowed even on a Thursday morning, and
 * a weekend date listed in makeupdays is refused. localTimeIs fakes the local clock by changing
 * the JVM default time zone rather than the time itself, and restoreClock puts the saved zone back
 * after each test so later tests see the real local time.
 */
package com.renrelin.ds.utils;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HolidayToolsTest {
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreClock() {
        TimeZone.setDefault(defaultZone);
    }

    /** Moves the local clock, through the default time zone, to the next such day at that time. */
    public static String localTimeIs(DayOfWeek day, int hour, int minute) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime target = now.with(TemporalAdjusters.next(day)).withHour(hour).withMinute(minute).withSecond(0);
        // A zone ahead of UTC by this gap shows the current instant as the target; e.g. now Monday
        // 09:00 UTC with target Friday 20:30 gives 4 days 11 h 30 min. next() moves 1 to 7 days
        // ahead, so the gap stays under 8 days and fits the int cast.
        long offset = target.toInstant(ZoneOffset.UTC).toEpochMilli() - now.toInstant(ZoneOffset.UTC).toEpochMilli();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        // The returned local date is in yyyy-MM-dd form, the key form the tests put into the
        // holidays and makeupdays maps.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void minorsPlayFridayToSundayFrom20To21() {
        localTimeIs(DayOfWeek.FRIDAY, 20, 30);
        assertTrue(HolidayTools.IsGameTime());
        localTimeIs(DayOfWeek.SUNDAY, 20, 0);
        assertTrue(HolidayTools.IsGameTime());
        localTimeIs(DayOfWeek.SATURDAY, 21, 0);
        assertFalse(HolidayTools.IsGameTime());
        localTimeIs(DayOfWeek.SATURDAY, 19, 59);
        assertFalse(HolidayTools.IsGameTime());
        localTimeIs(DayOfWeek.THURSDAY, 20, 30);
        assertFalse(HolidayTools.IsGameTime());
    }

    @Test
    public void holidaysAllowAllDayAndMakeupWorkdaysBlockTheWeekend() {
        String thursday = localTimeIs(DayOfWeek.THURSDAY, 10, 0);
        // The maps are shared static state, so each entry is removed in finally to keep it from
        // leaking into other tests.
        HolidayTools.holidays.put(thursday, thursday);
        try {
            assertTrue(HolidayTools.IsGameTime());
        } finally {
            HolidayTools.holidays.remove(thursday);
        }
        String saturday = localTimeIs(DayOfWeek.SATURDAY, 20, 30);
        // A makeup workday inside the normal Saturday window must still refuse play.
        HolidayTools.makeupdays.put(saturday, saturday);
        try {
            assertFalse(HolidayTools.IsGameTime());
        } finally {
            HolidayTools.makeupdays.remove(saturday);
        }
    }
}
