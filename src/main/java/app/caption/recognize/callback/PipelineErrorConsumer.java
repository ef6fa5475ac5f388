/*
 * RxJava error handler bound to a FetchUploadUrlTask. It prints the throwable and sets that task's
 * multi-clip recognizer to status 0 for its current caption type, with no cancelled check and no
 * event report.
 */
package app.caption.recognize.callback;

import io.reactivex.functions.Consumer;

public final class PipelineErrorConsumer implements Consumer {
    public final FetchUploadUrlTask presenter;

    public PipelineErrorConsumer(FetchUploadUrlTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object obj) {
        FetchUploadUrlTask this$0 = this.presenter;
        final Throwable th = (Throwable) obj;
        th.printStackTrace();
        MultiClipCaptionRecognizer captionRecognizer2 = this$0.recognizer;
        captionRecognizer2.onStatusChanged(captionRecognizer2.captionType, 0);
    }
}
