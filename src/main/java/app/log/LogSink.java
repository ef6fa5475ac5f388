package app.log;

/**
 * Where AppLog sends its messages: one method per level, tag and message as given.
 */
public interface LogSink {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
