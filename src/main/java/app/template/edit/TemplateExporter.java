/*
 * Contract for exporting a record as a template under a protocol and export settings, plus the UI
 * callback that the export drives. The callback supplies a context, an interruption check and a
 * cover bitmap. It receives draft-saved, progress, export-success, share-success and dismiss
 * events. ExportResultHandler is one implementation.
 */
package app.template.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.core.export.ExportSetting;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.net.model.template.TemplateFileInfo;
import com.eltator.vanilla.net.model.template.TemplateShareModel;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;

public interface TemplateExporter {
    /**
     * 模板导出
     */
    void exportTemplate(
            Record record,
            TemplateProtocol templateProtocol,
            ExportSetting setting);

    interface ExportUiCallback {
        Context getContext();

        boolean isInterrupted();

        /**
         * 获取封面图
         */
        Bitmap captureCover();

        void onDraftSaved(TemplateDraft draft);

        void onProgress(float progress);

        /**
         * 模板导出完成
         */
        void onExportSuccess(String filePath, Integer duration);

        /**
         * 模板分享成功
         */
        void onShareSuccess(
                TemplateDraft draft,
                BaseObjModel<TemplateShareModel> resultModel,
                TemplateFileInfo fileInfo);

        void dismissProgress();
    }
}
