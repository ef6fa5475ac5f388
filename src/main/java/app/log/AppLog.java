/*
 * A static logging facade that forwards each call to the LogSink held in delegate. delegate starts
 * as NoOpLogSink, so nothing is output until another sink is assigned. Each method null-checks tag
 * and msg and then calls the matching sink method; d and log go through debug, and e goes through
 * error.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

public final class AppLog {
    /**
     * delegate is read on every call, so assigning another sink takes effect on the next log call.
     */
    public static LogSink delegate;

    static {
        delegate = NoOpLogSink.INSTANCE;
    }

    /**
     * Throws before reaching the sink when tag or msg is null.
     */
    public static final void debug(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        delegate.d(tag, msg);
    }

    public static final void error(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        delegate.e(tag, msg);
    }

    public static final void error(String tag, String msg, Throwable e) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        delegate.e(tag, msg, e);
    }

    // joins the messages with ", " and logs them as info
    public static final void infoAll(String tag, String... msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The sink is read once here, so the joined text goes to whichever sink was set when the
        // call began.
        LogSink sink = delegate;
        Intrinsics.checkNotNullParameter(msg, "<this>");
        Intrinsics.checkNotNullParameter(", ", "separator");
        Intrinsics.checkNotNullParameter("", "prefix");
        Intrinsics.checkNotNullParameter("", "postfix");
        Intrinsics.checkNotNullParameter("...", "truncated");
        StringBuilder buffer = new StringBuilder();
        Intrinsics.checkNotNullParameter(msg, "<this>");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        Intrinsics.checkNotNullParameter(", ", "separator");
        Intrinsics.checkNotNullParameter("", "prefix");
        Intrinsics.checkNotNullParameter("", "postfix");
        Intrinsics.checkNotNullParameter("...", "truncated");
        buffer.append("");
        // The separator is added only before the second and later elements: ("a", "b", "c") gives
        // "a, b, c", one element gives just that element, and an empty array gives "".
        int count = 0;
        for (String element : msg) {
            ++count;
            if (count > 1) {
                buffer.append(", ");
            }
            // A null element is appended as the text "null", because StringBuilder does that with
            // a null String.
            buffer.append(element);
        }
        buffer.append("");
        String joinedString = buffer.toString();
        Intrinsics.checkNotNullExpressionValue(joinedString, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        // The whole batch reaches the sink as one info message.
        sink.i(tag, joinedString);
    }

    // the short names that callers also use
    public static final void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * log writes at debug level, not info.
     */
    public static final void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * The overload without a Throwable; use error(tag, msg, e) to pass an exception.
     */
    public static final void e(String tag, String msg) {
        error(tag, msg);
    }

    public static final void info(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        delegate.i(tag, msg);
    }

    public static final void warn(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        delegate.w(tag, msg);
    }
}
