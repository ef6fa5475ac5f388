/*
 * A Runnable that delivers one download state change to every callback registered in the
 * delegate's map, which holds each listener through a weak reference under a string key. Listeners
 * that have already been garbage collected are skipped without error, and their entries stay in
 * the map. Each live listener receives the state, the progress, a detail string and its own map
 * key.
 */
package app.template.download;

import com.eltator.vanilla.template.resource.ITemplateResourceManager;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class DownloadStateNotifier implements Runnable {
    public final ITemplateResourceManager.DownloadState downloadState;

    public final DownloadResourceDelegate delegate;

    /**
     * Used only when the state is DOWNLOAD_FAIL.
     */
    public final String failMessage;

    /**
     * Used for every state except DOWNLOAD_FAIL.
     */
    public final String extra;

    public final float progress;

    public DownloadStateNotifier(ITemplateResourceManager.DownloadState downloadState, DownloadResourceDelegate downloadResourceDelegate, String str, float f2, String str2) {
        this.downloadState = downloadState;
        this.delegate = downloadResourceDelegate;
        this.failMessage = str;
        this.extra = str2;
        this.progress = f2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ITemplateResourceManager.DownloadState downloadState = this.downloadState;
        DownloadResourceDelegate delegate = this.delegate;
        String failMessage = this.failMessage;
        String extra = this.extra;
        float progress = this.progress;
        Intrinsics.checkNotNullParameter(downloadState, "$downloadState");
        Intrinsics.checkNotNullParameter(delegate, "this$0");
        // A failure sends failMessage in place of the path, and extra is dropped.
        if (downloadState == ITemplateResourceManager.DownloadState.DOWNLOAD_FAIL) {
            Iterator it = delegate.getCallbacks().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // get() returns null once the listener has been collected, and that entry is
                // skipped.
                ITemplateResourceManager.DownloadCallback listener = (ITemplateResourceManager.DownloadCallback) ((WeakReference) entry.getValue()).get();
                if (listener != null) {
                    listener.onDownloadStateChanged(downloadState, progress, failMessage, (String) entry.getKey());
                }
            }
            return;
        }
        // This loop runs only for states other than DOWNLOAD_FAIL, because the failure branch
        // returns early.
        Iterator it2 = delegate.getCallbacks().entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            String key = (String) entry.getKey();
            ITemplateResourceManager.DownloadCallback listener2 = (ITemplateResourceManager.DownloadCallback) ((WeakReference) entry.getValue()).get();
            if (listener2 != null) {
                listener2.onDownloadStateChanged(downloadState, progress, extra, key);
            }
        }
    }
}
