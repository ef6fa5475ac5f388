/*
 * Handles template export UI events for an ExportVideoSettingPresenter on the given activity.
 * Progress is shown in the presenter's loading dialog. On success it posts an import event,
 * applies the presenter's pending resize and builds a TemplateAlbumVideo for the exported file. It
 * then either notifies a visible VideoEditActivity and returns RESULT_OK, or starts MainActivity
 * and then the editor with that video. Finally it dismisses the dialog and finishes the activity.
 * The dialog is read from the presenter on every call and may be null, because
 * ExportDialogDismissListener clears it.
 */
package app.template.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.album.bean.TemplateAlbumVideo;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.net.model.template.TemplateFileInfo;
import com.eltator.vanilla.net.model.template.TemplateShareModel;
import com.eltator.vanilla.template.business.ExportVideoSettingPresenter;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.template.dialog.VideoLoadingDialog;
import app.template.edit.model.OnTemplateChangeEvent;
import template.importevent.TemplateImportEditEvent;
import app.core.VideoUtils;
import app.video.util.VideoUtilsKt;
import app.video.timeline.build.TimelineBuilder;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class ExportResultHandler implements TemplateExporter.ExportUiCallback {
    public final ExportVideoSettingPresenter presenter;
    public final Long draftId;
    public final String templateId;
    public final String templateName;
    public final FragmentActivity activity;

    public ExportResultHandler(ExportVideoSettingPresenter presenter, Long draftId, String templateId,
            String templateName, FragmentActivity activity) {
        this.presenter = presenter;
        this.draftId = draftId;
        this.templateId = templateId;
        this.templateName = templateName;
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        // Always returns the application context, never the activity.
        return VideoUtils.appContext;
    }

    @Override
    public Bitmap captureCover() {
        // Callers always get a null cover from this handler.
        VideoUtilsKt.getPreviewBitmap(this);
        return null;
    }

    @Override
    public boolean isInterrupted() {
        // Always reports that the export is not interrupted.
        return false;
    }

    @Override
    public void onDraftSaved(TemplateDraft draft) {
        // No-op
    }

    @Override
    public void onProgress(float progress) {
        // The field is read once, so the null check and the call use the same dialog.
        VideoLoadingDialog progressDialog = presenter.progressDialog;
        if (progressDialog != null) {
            progressDialog.setProgress(progress,
                    VideoUtils.appContext.getString(2131820987));
        }
    }

    @Override
    public void onExportSuccess(String filePath, Integer duration) {
        // The import event is posted and the pending resize applied before any navigation.
        EventBus.getDefault().post(new TemplateImportEditEvent(null, 1));
        presenter.applyPendingResize();
        TemplateAlbumVideo templateVideo = new TemplateAlbumVideo();
        templateVideo.setDraftId(draftId);
        templateVideo.setTemplateId(templateId);
        templateVideo.setPath(filePath);
        // The stored duration is measured from the written file. The duration argument is only
        // used in the change event.
        templateVideo.setDuration(TimelineBuilder.getVideoDurationOnMain(filePath));
        templateVideo.setName(VideoUtils.appContext.getString(2131821471));
        templateVideo.setTemplate(true);
        // If the editor is visible, it learns of the change through the event bus and this
        // activity returns RESULT_OK. Otherwise the main screen starts first, then the editor
        // opens with a one-item list holding the new video.
        if (VideoEditActivity.activityVisible) {
            EventBus.getDefault().post(new OnTemplateChangeEvent(
                    draftId, templateId, filePath, templateName, duration));
            activity.setResult(Activity.RESULT_OK);
        } else {
            MainActivity.startMainActivity(activity, null);
            VideoEditActivity.startEdit(activity,
                    CollectionsKt.arrayListOf(new AlbumResult[]{new AlbumResult(templateVideo)}));
        }
        // Dismissal happens after either branch and before the activity finishes.
        VideoLoadingDialog progressDialog = presenter.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void onShareSuccess(
            TemplateDraft draft,
            BaseObjModel<TemplateShareModel> resultModel,
            TemplateFileInfo fileInfo) {
        // No-op
    }

    @Override
    public void dismissProgress() {
        VideoLoadingDialog progressDialog = presenter.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
