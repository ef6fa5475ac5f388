/*
 * Rx error consumer for the protocol-id request. It posts the throwable's message, or null when
 * the throwable is null, through the manager's postToHandler.
 */
package template.export;

import com.eltator.vanilla.template.TemplateRemoteExportManager;

import io.reactivex.functions.Consumer;

public final class UploadErrorConsumer implements Consumer {
    public final TemplateRemoteExportManager manager;


    public UploadErrorConsumer(TemplateRemoteExportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object value) {
        this.manager.postToHandler(((Throwable) value) == null ? null : ((Throwable) value).getMessage());
    }
}
