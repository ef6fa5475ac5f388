// Stand-in for the vendor base library's thread-safe date format (com.bilibili.infra.base.time), which
// no registry serves: the platform's SimpleDateFormat, one instance per thread.
package com.bilibili.infra.base.time;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A SimpleDateFormat pattern bound to a time zone and locale, safe to share between threads. */
public class FastDateFormat extends Format {
    private final ThreadLocal<SimpleDateFormat> formats;

    public FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
        formats = ThreadLocal.withInitial(() -> {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
            format.setTimeZone(timeZone);
            return format;
        });
    }

    /** The pattern in the default time zone and locale. */
    public static FastDateFormat getInstance(String pattern) {
        return new FastDateFormat(pattern, TimeZone.getDefault(), Locale.getDefault());
    }

    public String format(long millis) {
        return formats.get().format(new Date(millis));
    }

    /** obj is a Date or a Number of milliseconds. */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return formats.get().format(obj, toAppendTo, pos);
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return formats.get().parseObject(source, pos);
    }
}
