/*
 * Formats how long ago a timestamp was as a short Spanish phrase, measured against the current
 * clock from getCurrentTimeStamp.
 */
package com.belvavex.util;

import android.content.Context;

public class DroidGarTime {

    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;
    
    public String getTimeAgo(long time, Context ctx) {   
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = getCurrentTimeStamp();
        // Future or non-positive times return null, which callers must handle.
        if (time > now || time <= 0) {
            return null;
        }

        long diff = now - time;

        // The bands are checked in order and use integer division. A diff of 125,000 ms falls
        // under 50 minutes and gives 2 minutes, 3.5 hours gives 3 hours, and 50 hours gives 2
        // days.
        if (diff < MINUTE_MILLIS)
            return "hace un momento";
        else if (diff < 2 * MINUTE_MILLIS)
            return "hace 1 minuto";
        else if (diff < 50 * MINUTE_MILLIS)
            return " hace " + diff / MINUTE_MILLIS + " minutos";
        else if (diff < 90 * MINUTE_MILLIS)
            return " hace una hora";
        else if (diff < 24 * HOUR_MILLIS)
            return diff / HOUR_MILLIS + " horas atras";
        else if (diff < 48 * HOUR_MILLIS)
            return " ayer";
        else
            return diff / DAY_MILLIS + " dias atrás";
    }
    
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
