/*
 * A Runnable that reports unpacked resource paths to each ITemplateDownload callback through
 * zipFileCallback.
 */
package app.template.download;

import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class NotifyZipCompleteRunnable implements Runnable {
    public final List downloadCallbacks;

    /**
     * Only indexes 0 to 2 are passed, so an array shorter than three throws
     * ArrayIndexOutOfBoundsException at the first callback, and entries after the third are
     * ignored.
     */
    public final String[] allPath;

    public NotifyZipCompleteRunnable(List list, String[] strArr) {
        this.downloadCallbacks = list;
        this.allPath = strArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Iterable downloadCallbacks = this.downloadCallbacks;
        String[] allPath = this.allPath;
        Intrinsics.checkNotNullParameter(downloadCallbacks, "$downloadCallbacks");
        Intrinsics.checkNotNullParameter(allPath, "$allPath");
        // With an empty callback list the array is never read.
        Iterator it = downloadCallbacks.iterator();
        while (it.hasNext()) {
            ((ITemplateDownload) it.next()).zipFileCallback(allPath[0], allPath[1], allPath[2]);
        }
    }
}
