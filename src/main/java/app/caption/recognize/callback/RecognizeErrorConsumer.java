/*
 * RxJava error handler bound to a LegacyFetchUploadUrlTask. It prints the throwable and sets that
 * task's legacy recognizer to status 0 with caption type 0, sending no report.
 */
package app.caption.recognize.callback;

import io.reactivex.functions.Consumer;

public final class RecognizeErrorConsumer implements Consumer {
    public final LegacyFetchUploadUrlTask presenter;

    public RecognizeErrorConsumer(LegacyFetchUploadUrlTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object obj) {
        final LegacyFetchUploadUrlTask this$0 = this.presenter;
        final Throwable th = (Throwable) obj;
        th.printStackTrace();
        this$0.recognizer.onStatusChanged(0, 0);
    }
}
