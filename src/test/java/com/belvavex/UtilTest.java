/*
 * Checks two text helpers: Unescape turns each backslash-u escape into its one character and
 * leaves plain text alone, and getTimeAgo turns a past moment into a Spanish phrase.
 */
package com.belvavex;

import com.belvavex.util.DroidGarTime;
import com.belvavex.util.Unescape;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The text rules the drawer icons and the chat times rest on. */
public class UtilTest extends ShopTest {

    @Test
    public void unescapeTurnsEachEscapeIntoOneChar() {
        assertEquals("Inicio", Unescape.transform("Inicio"));
        assertEquals("\u2605", Unescape.transform("\\u2605"));
        assertEquals("a\u00f1b\u00e9", Unescape.transform("a\\u00f1b\\u00e9"));
    }

    @Test
    public void timeAgoTakesSecondsOrMillisAndRefusesTheFuture() {
        final long now = 1_800_000_000_000L;
        // Pinning the current time makes each phrase independent of when the test runs.
        DroidGarTime time = new DroidGarTime() {
            @Override
            public long getCurrentTimeStamp() {
                return now;
            }
        };
        android.content.Context c = RuntimeEnvironment.getApplication();
        long minute = 60_000L;
        assertEquals("hace un momento", time.getTimeAgo(now - 10_000, c));
        // The same moment in seconds, 1,799,998,200, must give the same phrase as a millisecond
        // value would.
        assertEquals(" hace 30 minutos", time.getTimeAgo((now - 30 * minute) / 1000, c));
        assertEquals(" hace una hora", time.getTimeAgo(now - 80 * minute, c));
        assertEquals("5 horas atras", time.getTimeAgo(now - 300 * minute, c));
        assertEquals(" ayer", time.getTimeAgo(now - 30 * 60 * minute, c));
        assertEquals("3 dias atrás", time.getTimeAgo(now - 3 * 24 * 60 * minute, c));
        // A moment in the future and zero both give null instead of a phrase.
        assertNull(time.getTimeAgo(now + minute, c));
        assertNull(time.getTimeAgo(0, c));
    }
}
