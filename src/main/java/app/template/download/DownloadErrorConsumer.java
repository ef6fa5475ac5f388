/*
 * RxJava error consumer for a DownloadResourceDelegate: it prints the stack trace, then reports
 * DOWNLOAD_FAIL with progress 0 and the error message through delegate.onProgress.
 */
package app.template.download;

import com.eltator.vanilla.template.resource.ITemplateResourceManager;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadErrorConsumer implements Consumer {
    public final DownloadResourceDelegate delegate;

    public DownloadErrorConsumer(DownloadResourceDelegate downloadResourceDelegate) {
        this.delegate = downloadResourceDelegate;
    }

    @Override
    public final void accept(Object o) {
        DownloadResourceDelegate delegate = this.delegate;
        Throwable th = (Throwable) o;
        Intrinsics.checkNotNullParameter(delegate, "this$0");
        if (th != null) {
            th.printStackTrace();
        }
        // A null throwable still reports a failure, with a null message.
        delegate.onProgress(ITemplateResourceManager.DownloadState.DOWNLOAD_FAIL, 0.0f, null, th == null ? null : th.getMessage());
    }
}
