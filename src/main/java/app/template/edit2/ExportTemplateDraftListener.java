/*
 * Receives the result of loading a template draft for the export-edit screen. On success it hands
 * the draft's record to the fragment and builds its pages from the view binding. On failure it
 * shows a load error carrying the thrown cause.
 */
package app.template.edit2;

import com.eltator.vanilla.databinding.FragmentExportEditTemplateBinding;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.ExportTemplateEditFragment;

import app.video.util.VideoUtilsKt;
import app.template.draft.TemplateDraftCallback;
import kotlin.jvm.internal.Intrinsics;

public final class ExportTemplateDraftListener implements TemplateDraftCallback {
    public final ExportTemplateEditFragment fragment;
    public final FragmentExportEditTemplateBinding binding;

    public ExportTemplateDraftListener(ExportTemplateEditFragment fragment, FragmentExportEditTemplateBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onSuccess(TemplateDraft templateDraft) {
        Intrinsics.checkNotNullParameter(templateDraft, "templateDraft");
        // A draft without a record is ignored silently, so the fragment keeps its previous
        // editRecord and no pages are built.
        if (templateDraft.getRecord() == null) {
            return;
        }
        // The record is assigned before initPages, so the pages are built after the record is in
        // place.
        this.fragment.editRecord = templateDraft.getRecord();
        this.fragment.initPages(this.binding);
    }

    @Override
    public void onError(Throwable throwable) {
        VideoUtilsKt.showLoadTemplateError(this, throwable);
    }
}
