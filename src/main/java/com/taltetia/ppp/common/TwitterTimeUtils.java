/*
 * Converts tweet timestamps between API text, epoch milliseconds and display strings. It shares
 * static SimpleDateFormat instances and one GMT Calendar, and SimpleDateFormat is not thread-safe.
 * Every method that touches them holds the class lock, either by being static synchronized or
 * through a synchronized (TwitterTimeUtils.class) block. Display output uses "yyyy/MM/dd HH:mm:ss"
 * or "yyyy/MM/dd" in the JVM's default time zone.
 */
package com.taltetia.ppp.common;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日付のパース
 */
public class TwitterTimeUtils {
    private static Object instance = null;
    private static final SimpleDateFormat clientDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat profileDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd", Locale.ENGLISH);
    private static final SimpleDateFormat twitterDateFormat = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat searchDateFormat = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    /**
     * Only the instant stored in this calendar reaches the formatters, so its GMT zone does not
     * affect the formatted output.
     */
    private static final Calendar calendar = Calendar.getInstance(TimeZone
            .getTimeZone("GMT"));

    /**
     * Gives three of the formats the default zone once; most methods set the zone again before
     * use, so later changes to the default are followed.
     */
    private TwitterTimeUtils() { // singleton
        clientDateFormat.setTimeZone(TimeZone.getDefault());
        searchDateFormat.setTimeZone(TimeZone.getDefault());
        twitterDateFormat.setTimeZone(TimeZone.getDefault());
    }

    public synchronized static void getInstance() {
        if (instance == null) {
            instance = new TwitterTimeUtils();
        }
    }

    /**
     * Parses the timeline date text into epoch millis. The ParsePosition overload returns null
     * instead of throwing on bad input, so getTime() then throws NullPointerException, which
     * TimelineParcer catches as Exception.
     */
    public synchronized static long getCreateTime(String time) throws Exception {
        searchDateFormat.setTimeZone(TimeZone.getDefault());
        return twitterDateFormat.parse(time, new ParsePosition(0)).getTime();
    }

    /**
     * Same as getCreateTime but for the comma-separated search format; bad input surfaces the same
     * way.
     */
    public synchronized static long getSearchCreateTime(String time) throws Exception {
        searchDateFormat.setTimeZone(TimeZone.getDefault());
        return searchDateFormat.parse(time, new ParsePosition(0)).getTime();
    }

    public final static String convertTwitterTime(String time)
            throws ParseException {
        String result = "";
        synchronized (TwitterTimeUtils.class) {
            twitterDateFormat.setTimeZone(TimeZone.getDefault());
            // parse(String) throws ParseException on bad input; otherwise the instant is rendered
            // as "yyyy/MM/dd HH:mm:ss" in the default zone.
            calendar.setTime(twitterDateFormat.parse(time));
            result = formatDate(calendar);
        }
        return result;
    }

    public final static String convertTwitterTime(long time)
            throws ParseException {
        String result = "";
        synchronized (TwitterTimeUtils.class) {
            // Formats epoch millis in the same display pattern.
            calendar.setTimeInMillis(time);
            result = formatDate(calendar);
        }
        return result;
    }

    public final static String convertSearchTime(String time)
            throws ParseException {
        String result = "";
        synchronized (TwitterTimeUtils.class) {
            // Parses a string already in the client pattern and formats it again in the same
            // pattern with the current default zone.
            clientDateFormat.setTimeZone(TimeZone.getDefault());
            calendar.setTime(clientDateFormat.parse(time));
            result = formatDate(calendar);
        }
        return result;
    }

    public final static String convertProfileTime(String time)
            throws ParseException {
        String result = "";
        synchronized (TwitterTimeUtils.class) {
            twitterDateFormat.setTimeZone(TimeZone.getDefault());
            // Parses timeline-format date text and keeps only the date part, as "yyyy/MM/dd".
            TwitterTimeUtils.calendar.setTime(twitterDateFormat.parse(time));
            result = formatProfileDate(TwitterTimeUtils.calendar);
        }
        return result;
    }

    /**
     * The class lock is re-entrant, so callers already inside a synchronized block can call these
     * helpers.
     */
    private final static synchronized String formatDate(Calendar calendar) {
        clientDateFormat.setTimeZone(TimeZone.getDefault());
        return clientDateFormat.format(calendar.getTime());
    }

    private final static synchronized String formatProfileDate(Calendar calendar) {
        profileDateFormat.setTimeZone(TimeZone.getDefault());
        return profileDateFormat.format(calendar.getTime());
    }

    public final static synchronized String createApiResetTime(String time) {
        // Brackets are stripped and the rest is read as seconds since the epoch, e.g. "[1000]"
        // gives 1000000 ms. Non-numeric text throws NumberFormatException.
        time = time.replace("[", "");
        time = time.replace("]", "");
        long resetTime = Long.valueOf(time) * 1000L;
        calendar.setTimeInMillis(resetTime);
        clientDateFormat.setTimeZone(TimeZone.getDefault());
        return clientDateFormat.format(calendar.getTime());
    }
}
