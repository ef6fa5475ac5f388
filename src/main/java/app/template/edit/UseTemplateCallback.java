/*
 * Follows the saving of a template draft and drives a loading dialog and the next screen from it.
 * Progress updates feed the dialog and may show it. An error prints the trace, shows a toast,
 * closes the dialog and reports completion. Success fills the draft from the originating request,
 * passes it to the edit activity through static fields, starts that activity and reports
 * completion.
 */
package app.template.edit;

import android.app.Activity;
import android.content.Intent;

import com.eltator.vanilla.template.activity.UseTemplateEditActivity;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;

import app.core.VideoUtils;
import app.template.dialog.VideoLoadingDialog;
import app.template.draft.TemplateSaveListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UseTemplateCallback implements TemplateSaveListener {


    /**
     * Must be non-null, since every callback uses it.
     */
    public final VideoLoadingDialog loadingDialog;
    public final Activity           activity;
    public final Function0<Unit>           onFinished;
    public final UseTemplateRequest request;
    public final String             templateSource;
    /**
     * Only Boolean.TRUE lets onProgress show the dialog. With null or FALSE the progress is still
     * set but the dialog stays hidden.
     */
    public final Boolean            autoDismiss;

    public UseTemplateCallback(
            VideoLoadingDialog loadingDialog,
            Activity activity,
            Function0<Unit> onFinished,
            UseTemplateRequest request,
            String templateSource,
            Boolean autoDismiss
    ) {
        this.loadingDialog = loadingDialog;
        this.activity = activity;
        this.onFinished = onFinished;
        this.request = request;
        this.templateSource = templateSource;
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void onProgress(final String message, float v) {
        loadingDialog.setProgress(v, message);
        if (!loadingDialog.isShowing() && Intrinsics.areEqual(autoDismiss, Boolean.TRUE)) {
            try {
                // An exception while showing the dialog is caught here, so it does not reach the
                // code reporting progress.
                loadingDialog.initAndShow();
            } catch (Exception e) {
//                ignore
            }
        }
    }

    @Override
    public void onError(final Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        throwable.printStackTrace();
        // The message comes from a fixed resource id resolved against the shared application
        // context rather than the activity.
        VideoUtils.showToast(
                VideoUtils.sAppContext,
                // R.string.load_template_error_retry
                VideoUtils.sAppContext.getString(2131821046)
        );

        loadingDialog.dismiss();
        Function0<Unit> onFinished = this.onFinished;
        if (onFinished != null) {
            onFinished.invoke();
        }
    }

    @Override
    public void onSuccess(TemplateDraft templateDraft) {
        Intrinsics.checkNotNullParameter(templateDraft, "templateDraft");
        loadingDialog.dismiss();
        final Activity activity = this.activity;
        final UseTemplateRequest request = this.request;
        final String templateSource = this.templateSource;
        final TemplateDraft templateDraft1 = templateDraft;
        // The draft gets the request's clip records, template id, pro flag and name, overwriting
        // what the save produced.
        templateDraft1.setTemplateClipRecords(request.getTemplateClipRecords());
        templateDraft1.setTemplateId(request.getTemplateId());
        templateDraft1.setPro(request.isPro());
        templateDraft1.setTemplateName(request.getTemplateName());
        Intent intent = new Intent(activity, UseTemplateEditActivity.class);
        // Draft and source are passed through static fields rather than Intent extras. They must
        // be set before the activity starts, and the next use replaces them.
        UseTemplateEditActivity.draft = templateDraft1;
        UseTemplateEditActivity.sourceFragment = templateSource;
        // With a non-null source the editor opens for a result with request code 0 and the export
        // button turned off. Without a source it opens as a plain activity.
        if (templateSource != null) {
            intent.putExtra("SHOW_EXPORT_BUTTON", false);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.startActivity(intent);
        }
        // Completion is reported only after the editor launch has been requested.
        Function0<Unit> onFinished = this.onFinished;
        if (onFinished != null) {
            onFinished.invoke();
        }
    }


}
