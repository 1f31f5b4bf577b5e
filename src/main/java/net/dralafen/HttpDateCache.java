/*
 * Parses and formats HTTP dates in the fixed English GMT pattern, and turns response headers into
 * an HttpCache.CacheEntry with an expiry time. Each thread keeps its own SimpleDateFormat, created
 * on first use, because one instance must not be shared across threads. buildCacheEntry reads
 * Cache-Control, Date, Expires, Last-Modified and ETag through HttpHelper, picks the expiry from
 * the strongest available source, and returns null when the response is marked no-store or has
 * neither an expiry nor an ETag.
 */
package net.dralafen;

import anet.channel.util.HttpHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HttpDateCache {

    /**
     * Applied to every cached formatter so results do not depend on the device time zone.
     */
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /**
     * Thread-local cache of SimpleDateFormat. It is unsafe to cache for multiple thread.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();

    /**
     * Parse date string to time with format "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
     *
     * @param date string date
     * @return time in millis
     */
    public static long parseHttpDate(String date) {
        // Empty input returns 0, which buildCacheEntry treats as no date.
        if (date.length() == 0) {
            return 0L;
        }

        try {
            ParsePosition pos = new ParsePosition(0);
            Date result = getDateFormat().parse(date, pos);
            // The whole string must be consumed; trailing characters, or a failed parse that
            // leaves the index at 0, give 0.
            if (pos.getIndex() != date.length()) {
                return 0L;
            }
            return result.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Format time to a date string with format "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
     *
     * @param time in millis
     * @return string date
     */
    public static String formatHttpDate(long time) {
        return getDateFormat().format(new Date(time));
    }

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = dateFormatHolder.get();
        if (dateFormat == null) {
            // Locale.US keeps day and month names in English regardless of the device language.
            dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            dateFormat.setTimeZone(GMT);
            dateFormatHolder.set(dateFormat);
        }
        return dateFormat;
    }

    public static HttpCache.CacheEntry buildCacheEntry(Map<String, List<String>> responseHeaders) {
        long currentTime = System.currentTimeMillis();
        boolean hasCacheControl = false;
        long maxAge = 0; // max-age in second
        String cacheControl = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Cache-Control");
        if (cacheControl != null) {
            // Directives are split on commas and trimmed, e.g. "public, max-age=60" gives 60
            // seconds; an unparsable max-age leaves the previous value.
            String[] controlValue = cacheControl.split(",");
            for (int i = 0; i < controlValue.length; i++) {
                String v = controlValue[i].trim();
                // no-store ends processing at once with no entry.
                if (v.equals("no-store")) {
                    return null;
                }
                if (v.equals("no-cache")) {
                    // no-cache forces zero and stops the scan, so a later max-age cannot override
                    // it.
                    maxAge = 0;
                    break;
                }
                if (v.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(v.substring("max-age=".length()));
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            // Any Cache-Control header counts, even one without max-age, so Expires is then
            // ignored.
            hasCacheControl = true;
        }

        long serverDate = 0L; // server date time
        String date = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Date");
        if (date != null) {
            serverDate = parseHttpDate(date);
        }

        long serverExpires = 0L; // server expires time
        String expires = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Expires");
        if (expires != null) {
            serverExpires = parseHttpDate(expires);
        }

        long lastModified = 0L;
        String lastModifiedString = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Last-Modified");
        if (lastModifiedString != null) {
            lastModified = parseHttpDate(lastModifiedString);
        }

        String etag = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "ETag");

        long expiresAt;
        if (hasCacheControl) {
            // Example: max-age=60 gives now + 60,000 ms; with max-age=0 the result is still now,
            // which is non-zero, so an entry is built.
            expiresAt = currentTime + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Uses the Date-to-Expires gap added to local time, e.g. a 3600 s gap gives now +
            // 3,600,000 ms, so an offset between server and device clocks does not matter.
            expiresAt = currentTime + (serverExpires - serverDate);
        } else if (lastModified > 0) {
            // Only Last-Modified present: the entry expires at once.
            expiresAt = currentTime;
        } else {
            expiresAt = 0;
        }

        // Zero expiry with no ETag leaves nothing to reuse or revalidate, so no entry is made.
        if (expiresAt == 0 && etag == null) {
            return null;
        }

        HttpCache.CacheEntry entry = new HttpCache.CacheEntry();
        entry.etag = etag;
        entry.expiresAt = expiresAt;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = responseHeaders;

        return entry;
    }
}
