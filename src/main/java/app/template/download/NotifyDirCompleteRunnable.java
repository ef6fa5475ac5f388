/*
 * A Runnable that reports one file from an unpacked folder to each ITemplateDownload callback
 * through normalFileCallback, with the absolute path of dstDir joined with fileName and the file
 * type.
 */
package app.template.download;

import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class NotifyDirCompleteRunnable implements Runnable {
    public final List downloadCallbacks;

    public final File dstDir;

    /**
     * A name inside dstDir, not a full path.
     */
    public final String fileName;

    public final int fileType;

    public NotifyDirCompleteRunnable(List list, File file, String str, int i) {
        this.downloadCallbacks = list;
        this.dstDir = file;
        this.fileName = str;
        this.fileType = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Iterable downloadCallbacks = this.downloadCallbacks;
        File dstDir = this.dstDir;
        String fileName = this.fileName;
        int fileType = this.fileType;
        Intrinsics.checkNotNullParameter(downloadCallbacks, "$downloadCallbacks");
        Intrinsics.checkNotNullParameter(dstDir, "$dstDir");
        // Callbacks run in list order, and an exception from one callback stops the ones after it.
        Iterator it = downloadCallbacks.iterator();
        while (it.hasNext()) {
            ((ITemplateDownload) it.next()).normalFileCallback(new File(dstDir, fileName).getAbsolutePath(), fileType);
        }
    }
}
