/*
 * A Runnable that reports a finished file to each ITemplateDownload callback through
 * normalFileCallback, with the file's absolute path and its type.
 */
package app.template.download;

import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class NotifyFileCompleteRunnable implements Runnable {
    public final List downloadCallbacks;

    /**
     * The location the file was moved to by FileProcessTask.
     */
    public final File extFile;

    public final int fileType;

    public NotifyFileCompleteRunnable(List list, File file, int i) {
        this.downloadCallbacks = list;
        this.extFile = file;
        this.fileType = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Iterable downloadCallbacks = this.downloadCallbacks;
        File extFile = this.extFile;
        int fileType = this.fileType;
        Intrinsics.checkNotNullParameter(downloadCallbacks, "$downloadCallbacks");
        Intrinsics.checkNotNullParameter(extFile, "$extFile");
        // Callbacks run in list order, and an exception from one callback stops the ones after it.
        Iterator it = downloadCallbacks.iterator();
        while (it.hasNext()) {
            ((ITemplateDownload) it.next()).normalFileCallback(extFile.getAbsolutePath(), fileType);
        }
    }
}
