/*
 * Runnable that passes the exported template and its package info to onSuccess of every listener
 * still reachable through the manager's weak references. PackageInfoConsumer posts it to the main
 * handler.
 */
package template.export;

import com.eltator.vanilla.template.TemplateRemoteExportManager;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

/**
 * 回调
 */
public final class PackageReadyNotifier implements Runnable {
    public final TemplateRemoteExportManager manager;
    public final MKNTemplate template;
    public final MKNPackageInfo info;

    public PackageReadyNotifier(TemplateRemoteExportManager manager, MKNTemplate template, MKNPackageInfo info) {
        this.manager = manager;
        this.template = template;
        this.info = info;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<String, WeakReference<ExportListener>>> iterator = this.manager.references.entrySet().iterator();
        while (iterator.hasNext()) {
            ExportListener listener = iterator.next().getValue().get();
            // A collected listener is skipped, and its entry stays in the map.
            if (listener == null) {
                continue;
            }
            listener.onSuccess(this.template, this.info);
        }
    }
}
