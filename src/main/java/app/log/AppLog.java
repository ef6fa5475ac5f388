package app.log;

import i.s.b.r_2;

public final class AppLog {
    /**
     * This is public and mutable. Until it is reassigned, every message goes to NoOpLogSink and is
     * dropped.
     */
    public static LogSink delegate;

    static {
        delegate = NoOpLogSink.INSTANCE;
    }

    public static final void debug(String tag, String msg) {
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
        delegate.d(tag, msg);
    }

    public static final void error(String tag, String msg) {
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
        delegate.e(tag, msg);
    }

    /**
     * Unlike the other methods, this one forwards the throwable to the delegate.
     */
    public static final void error(String tag, String msg, Throwable e) {
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
        delegate.e(tag, msg, e);
    }

    // joins the messages with ", " and logs them as info
    public static final void infoAll(String tag, String... msg) {
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
        // The sink is read once, so a delegate swapped during the call does not change where this
        // message goes.
        LogSink sink = delegate;
        r_2.e(msg, "<this>");
        r_2.e(", ", "separator");
        r_2.e("", "prefix");
        r_2.e("", "postfix");
        r_2.e("...", "truncated");
        StringBuilder buffer = new StringBuilder();
        r_2.e(msg, "<this>");
        r_2.e(buffer, "buffer");
        r_2.e(", ", "separator");
        r_2.e("", "prefix");
        r_2.e("", "postfix");
        r_2.e("...", "truncated");
        buffer.append("");
        int count = 0;
        // The separator goes only before the second and later elements. For example, ("a", "b")
        // logs "a, b" and no messages logs "".
        for (String element : msg) {
            ++count;
            if (count > 1) {
                buffer.append(", ");
            }
            g.q.a.a_2.t(buffer, element, null);
        }
        buffer.append("");
        String joinedString = buffer.toString();
        r_2.d(joinedString, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        sink.i(tag, joinedString);
    }

    public static final void warn(String tag, String msg) {
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
        delegate.w(tag, msg);
    }
}
