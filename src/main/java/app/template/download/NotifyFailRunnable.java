/*
 * A Runnable that passes one download error to every ITemplateDownload callback, in list order,
 * through downloadFail.
 */
package app.template.download;

import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class NotifyFailRunnable implements Runnable {
    public final List downloadCallbacks;

    /**
     * This field is not checked for null, so a null error is passed on as it is.
     */
    public final Throwable error;

    public NotifyFailRunnable(List list, Throwable th) {
        this.downloadCallbacks = list;
        this.error = th;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Iterable downloadCallbacks = this.downloadCallbacks;
        Throwable th = this.error;
        Intrinsics.checkNotNullParameter(downloadCallbacks, "$downloadCallbacks");
        Iterator it = downloadCallbacks.iterator();
        while (it.hasNext()) {
            ((ITemplateDownload) it.next()).downloadFail(th);
        }
    }
}
