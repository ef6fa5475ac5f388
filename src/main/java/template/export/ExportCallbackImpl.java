/*
 * Relays upload events to the export manager's listeners and starts the next stage of the export.
 * Progress and saved-path events go to every listener in the manager's references map that has not
 * been garbage-collected; progress also carries that listener's map key. A finished upload with a
 * non-empty path and a template schedules an MknUploadTask on the shared background executor,
 * passing the path, manager, template, protocol and the result map. Cancellation is ignored.
 */
package template.export;

import android.text.TextUtils;

import com.eltator.vanilla.template.TemplateRemoteExportManager;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import app.util.store.AppContext;
import app.template.converter.UploadCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class ExportCallbackImpl implements UploadCallback {

    public final TemplateRemoteExportManager manager;
    public final String templatePath;
    public final TemplateProtocol protocol;

    public ExportCallbackImpl(TemplateRemoteExportManager templateRemoteExportManager, String str, TemplateProtocol templateProtocol) {

        this.manager = templateRemoteExportManager;
        this.templatePath = str;
        this.protocol = templateProtocol;

    }

    @Override
    public void onProgress(float f) {

        // Listeners are held weakly, so entries whose listener was already collected return null
        // and are skipped rather than removed.
        for (Map.Entry<String, WeakReference<ExportListener>> entry : manager.references.entrySet()) {

            ExportListener listener = entry.getValue().get();

            if (listener != null) {

                listener.onProgress(entry.getKey(), f);

            }
        }

    }

    @Override
    public void onUploadFinished(MKNTemplate template, Map<String, String> map) {

        TemplateRemoteExportManager manager = this.manager;
        String str = templatePath;
        TemplateProtocol templateProtocol = this.protocol;

        Objects.requireNonNull(manager);
        // An empty path or a null template ends the call silently: nothing is scheduled and no
        // listener is told.
        if (TextUtils.isEmpty(str) || template == null) {
            return;
        }

        // The upload preparation does file and network work, so it runs on the background executor
        // instead of the calling thread.
        AppContext.Holder.INSTANCE.backgroundExecutor.execute(new MknUploadTask(str, manager, template, templateProtocol, map));

    }


    @Override
    public void onCancelled() {

    }

    @Override
    public void onPathSaved(String str) {

        // Every live listener receives the saved path through its onError method.
        Iterator<WeakReference<ExportListener>> it = this.manager.references.values().iterator();
        while (it.hasNext()) {
            ExportListener ExportListener = it.next().get();
            if (ExportListener != null) {
                ExportListener.onError(str);
            }
        }


    }


}
