package app.log;

import i.s.b.r_2;

/**
 * Every method passes tag and msg to r_2.e and then drops the message.
 */
public final class NoOpLogSink implements LogSink {
    public static final NoOpLogSink INSTANCE = new NoOpLogSink();

    @Override
    public void d(String tag, String msg) {
        //NoOp
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
    }

    @Override
    public void e(String tag, String msg) {
        //NoOp
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
    }

    /**
     * The throwable is neither checked nor passed on.
     */
    @Override
    public void e(String tag, String msg, Throwable e) {
        //NoOp
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
    }

    @Override
    public void i(String tag, String msg) {
        //NoOp
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
    }

    @Override
    public void w(String tag, String msg) {
        //NoOp
        r_2.e(tag, "tag");
        r_2.e(msg, "msg");
    }
}
