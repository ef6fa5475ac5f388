/*
 * The default LogSink that AppLog installs at class load. Each of its five methods checks tag and
 * msg for null and then discards them, so a null tag or message still throws even though nothing
 * is logged. The Throwable in the three-argument e is never checked, so null is accepted there.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every method passes tag and msg to Intrinsics.e and then drops the message.
 */
public final class NoOpLogSink implements LogSink {
    /**
     * A single shared instance; the class holds no state, so one object serves every caller.
     */
    public static final NoOpLogSink INSTANCE = new NoOpLogSink();

    @Override
    public void d(String tag, String msg) {
        //NoOp
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    @Override
    public void e(String tag, String msg) {
        //NoOp
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    /**
     * Only tag and msg are checked; the Throwable is ignored, even when null.
     */
    @Override
    public void e(String tag, String msg, Throwable e) {
        //NoOp
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    @Override
    public void i(String tag, String msg) {
        //NoOp
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    @Override
    public void w(String tag, String msg) {
        //NoOp
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
