/*
 * Caches date formats at two levels. getStyledFormat turns a style pair and a locale into a
 * pattern string, held in a static map that every subclass shares. getFormat turns a pattern, time
 * zone and locale into one FastDateFormat, held in a map per instance. A null time zone or locale
 * falls back to the JVM default. Both maps are filled with putIfAbsent, so callers racing on one
 * key all get the first instance stored.
 */
package app.dateformat.cache;

import com.bilibili.infra.base.time.FastDateFormat;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class DateFormatCache<F extends Format> {

    public static final ConcurrentMap<CacheKey, String> patternCache = new ConcurrentHashMap<>(7);

    public final ConcurrentMap<CacheKey, F> formatCache = new ConcurrentHashMap<>(7);

    public final F getStyledFormat(final Integer dateStyle, final Integer timeStyle,
                                     final TimeZone timeZone, Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Null styles stay in the key. So (null, 3, locale) and (3, null, locale) both hash to 21
        // plus the locale hash, yet Arrays.equals still tells them apart.
        final CacheKey key = new CacheKey(dateStyle, timeStyle, locale);
        String pattern = patternCache.get(key);
        if (pattern == null) {

            try {
                // A null dateStyle picks a time-only format and a null timeStyle a date-only one.
                // If both are null, unboxing timeStyle throws a NullPointerException.
                final SimpleDateFormat formatter = (SimpleDateFormat) (
                        dateStyle == null ?
                                DateFormat.getTimeInstance(timeStyle, locale) :
                                timeStyle == null ? DateFormat.getDateInstance(dateStyle, locale)
                                        : DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale));
                pattern = formatter.toPattern();
                final String previous = patternCache.putIfAbsent(key, pattern);
                if (previous != null) {
                    pattern = previous;
                }
            } catch (final ClassCastException ex) {
                // A locale whose DateFormat is not a SimpleDateFormat has no pattern to read, so
                // the failed cast is reported as a bad argument.
                throw new IllegalArgumentException("No date time pattern for locale: " + locale);
            }
        }
        return getFormat(pattern, timeZone, locale);
    }

    public F getFormat(final String pattern, TimeZone timeZone, Locale locale) {
        Objects.requireNonNull(pattern, "pattern must not be null");
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        final CacheKey key = new CacheKey(pattern, timeZone, locale);
        F format = formatCache.get(key);
        if (format == null) {
            format = (F) new FastDateFormat(pattern, timeZone, locale);
            final F previousFormat = formatCache.putIfAbsent(key, format);
            if (previousFormat != null) {
                format = previousFormat;
            }
        }
        return format;
    }

    /**
     * Both ints are boxed to non-null Integers, so this path always yields a combined date-time
     * format.
     */
    public F getFormatByStyle(int dateStyle, int timeStyle, TimeZone timeZone, Locale locale) {
        return getStyledFormat(dateStyle, timeStyle, timeZone, locale);
    }

    public static class CacheKey {
        public final Object[] values;
        public int hash;

        public CacheKey(final Object... values) {
            this.values = values;
        }

        @Override
        public boolean equals(final Object o) {
            return Arrays.equals(values, ((CacheKey) o).values);
        }

        @Override
        public int hashCode() {
            // Zero means the hash is not yet computed, so a key whose parts sum to zero is
            // rehashed on every call.
            if (hash == 0) {
                int r = 0;
                for (final Object value : values) {
                    if (value != null) {
                        r = r * 7 + value.hashCode();
                    }
                }
                hash = r;
            }
            return hash;
        }
    }

}
