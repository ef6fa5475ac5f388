package app.caption.recognize.callback;

import app.stat.event.SubtitleReportHolder;

import io.reactivex.functions.Consumer;

/**
 * If getting a task id fails, the single-file recognition ends with type 0 and status 0, reported
 * under "getID".
 */
public final class IdErrorConsumer implements Consumer {
    public final CaptionRecognizer3 presenter;

    public IdErrorConsumer(CaptionRecognizer3 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object obj) {
        CaptionRecognizer3 this$0 = this.presenter;
        final Throwable th = (Throwable) obj;
        th.printStackTrace();
        this$0.onStatusChanged(0, 0);
        SubtitleReportHolder.reporter.report("getID");
    }
}
