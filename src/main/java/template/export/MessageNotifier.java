/*
 * Runnable that delivers one error message to every listener still reachable through the manager's
 * weakly held references. It runs on whichever thread executes it.
 */
package template.export;

import com.eltator.vanilla.template.TemplateRemoteExportManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

/**
 * 上传失败回调
 */
public final class MessageNotifier implements Runnable {
    public final TemplateRemoteExportManager manager;
    public final String message;

    public MessageNotifier(TemplateRemoteExportManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<String, WeakReference<ExportListener>>> iterator = this.manager.references.entrySet().iterator();
        while (iterator.hasNext()) {
            ExportListener listener = iterator.next().getValue().get();
            // A cleared weak reference means the listener was collected; it is skipped but stays
            // in the map.
            if (listener == null) {
                continue;
            }
            listener.onError(this.message);
        }
    }
}
