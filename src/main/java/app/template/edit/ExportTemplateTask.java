/*
 * Runnable that starts cover generation for a use-template request and sets up a loading dialog
 * for it. It builds a RecordBuilderRequest from the request's protocol, MKN template, pro flag and
 * name. It passes that request, with a UseTemplateCallback, to the presenter's draft manager.
 * Without a draft manager nothing is generated, but the dialog is still configured. Dismissing the
 * dialog clears the draft manager's cache, and the cancel button dismisses it.
 */
package app.template.edit;

import android.app.Activity;

import com.eltator.vanilla.template.business.UseTemplatePresenter;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;

import app.template.dialog.VideoLoadingDialog;
import app.template.draft.TemplateShareService;
import app.core.VideoUtils;

import kotlin.jvm.functions.Function0;

public final class ExportTemplateTask implements Runnable {
    public final Activity activity;
    public final UseTemplatePresenter presenter;
    public final UseTemplateRequest request;
    public final Boolean skipDialog;
    public final Function0 onSuccess;
    public final String templateName;

    public ExportTemplateTask(Activity activity, UseTemplatePresenter presenter, UseTemplateRequest request,
            Boolean skipDialog, Function0 onSuccess, String templateName) {
        this.activity = activity;
        this.presenter = presenter;
        this.request = request;
        this.skipDialog = skipDialog;
        this.onSuccess = onSuccess;
        this.templateName = templateName;
    }

    @Override
    public final void run() {
        VideoLoadingDialog loadingDialog = new VideoLoadingDialog(activity);
        TemplateShareService draftManager = presenter.draftManager;
        if (draftManager != null) {
            // the remaining arguments take the constructor's default values
            draftManager.generateCover(
                    new RecordBuilderRequest(request.getTemplateProtocol(), null, 0L, null, request.getMknTemplate(),
                            null, null, true, false, request.isPro(), request.getTemplateName()),
                    new UseTemplateCallback(
                            loadingDialog, activity, onSuccess, request, templateName, skipDialog));
        }
        loadingDialog.setOnDismissListener(new UseTemplateDismissListener(presenter));
        // A null skipDialog counts as false, so the dialog shows unless skipDialog is exactly
        // TRUE. Any exception while showing it is swallowed.
        if (!Boolean.TRUE.equals(skipDialog)) {
            try {
                loadingDialog.initAndShow();
            } catch (Exception ignored) {
            }
        }
        // Progress and the cancel listener are set whether or not the dialog was shown.
        loadingDialog.setProgress(-1f,
                VideoUtils.appContext.getString(2131821455));
        loadingDialog.setCancelClickListener(new DismissPopClickListener(loadingDialog));
    }
}
