/*
 * Checks ReadableTime.formatInterval on counts of seconds: 3661 is 1 h 1 min 1 s, 90061 adds one
 * day of 86400 seconds, and 172800 is exactly two days.
 */
package com.samsung.kidsplay.playtime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReadableTimeTest {

    @Test
    public void formatIntervalSplitsDaysFromTheClock() {
        assertEquals("01:01:01", ReadableTime.formatInterval(3661));
        assertEquals("1 day 01:01:01", ReadableTime.formatInterval(90061));
        assertEquals("02 days 00:00:00", ReadableTime.formatInterval(2 * 86400));
    }
}
