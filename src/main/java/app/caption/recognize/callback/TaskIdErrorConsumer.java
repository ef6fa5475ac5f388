/*
 * RxJava error handler for the multi-clip recognizer. It prints the throwable, sets status 0 for
 * the recognizer's current caption type without a cancelled check, and sends a "getID" report.
 */
package app.caption.recognize.callback;

import app.stat.event.SubtitleReportHolder;

import io.reactivex.functions.Consumer;

public final class TaskIdErrorConsumer implements Consumer {
    public final MultiClipCaptionRecognizer presenter;

    public TaskIdErrorConsumer(MultiClipCaptionRecognizer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object obj) {
        MultiClipCaptionRecognizer this$0 = this.presenter;
        final Throwable th = (Throwable) obj;
        th.printStackTrace();
        this$0.onStatusChanged(this$0.captionType, 0);
        SubtitleReportHolder.reporter.report("getID");
    }
}
