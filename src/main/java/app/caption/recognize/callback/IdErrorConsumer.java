/*
 * RxJava error handler for the legacy recognizer. It prints the throwable, reports status 0 with
 * caption type 0 whether or not the recognizer was cancelled, and sends a "getID" report.
 */
package app.caption.recognize.callback;

import app.stat.event.SubtitleReportHolder;

import io.reactivex.functions.Consumer;

public final class IdErrorConsumer implements Consumer {
    public final LegacyCaptionRecognizer presenter;

    public IdErrorConsumer(LegacyCaptionRecognizer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object obj) {
        LegacyCaptionRecognizer this$0 = this.presenter;
        final Throwable th = (Throwable) obj;
        th.printStackTrace();
        this$0.onStatusChanged(0, 0);
        SubtitleReportHolder.reporter.report("getID");
    }
}
