/*
 * Rx error consumer for the template submission request. It turns the failure into a message, the
 * throwable's text or null, and hands it to the manager's postToHandler.
 */
package template.export;

import com.eltator.vanilla.template.TemplateRemoteExportManager;

import io.reactivex.functions.Consumer;

/**
 * 上传失败
 *
 * @see OssUploadCallback  对应的消费者
 */
public final class ExportErrorConsumer implements Consumer {
    public final TemplateRemoteExportManager manager;


    public ExportErrorConsumer(TemplateRemoteExportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object value) {
        this.manager.postToHandler(((Throwable) value) == null ? null : ((Throwable) value).getMessage());
    }
}
