package com.constructor.kaoshi.level.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.constructor.kaoshi.level.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The days on which questions were practised (yyyy-MM-dd), kept on the device, and the run of days in a row
 * up to today.
 */
public final class DateUtils {
    private static final String PREFS = "practice_days";
    private static final String DAYS = "days";
    private static final String FORMAT = "yyyy-MM-dd";

    private DateUtils() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveDate(String date) {
        Set<String> days = new HashSet<>(prefs().getStringSet(DAYS, new HashSet<>()));
        if (days.add(date)) {
            prefs().edit().putStringSet(DAYS, days).apply();
        }
    }

    /** Days in a row of practice ending today; 0 when there was none today. */
    public static int continuousDays() {
        Set<String> days = prefs().getStringSet(DAYS, new HashSet<>());
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        Calendar day = Calendar.getInstance();
        int count = 0;
        while (days.contains(format.format(day.getTime()))) {
            count++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return count;
    }
}
