/*
 * Runs the video export flow from an editing screen. It can first show an export-settings panel
 * over a dimming overlay. It then either hands a copy of the record to ExportTemplateActivity
 * through static fields for local export, or runs a TemplateExporter under a progress dialog. For
 * high export settings it resizes the clips so the short side is 2160, and keeps the earlier size
 * in pendingWidth/pendingHeight so that applyPendingResize can scale the clips back when export
 * ends. Observing the lifecycle owner lets destroy drop the held views and dismiss the dialog.
 */
package com.eltator.vanilla.template.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.video.util.VideoUtils;
import app.tordevia.ClipSizeKt;
import download.EndingManager;
import app.video.util.VideoUtilsKt;
import app.template.dialog.VideoLoadingDialog;
import app.template.edit.ExportDialogDismissListener;
import app.template.edit.ExportResultHandler;
import app.template.edit.TemplateExporter;
import app.template.edit.TemplatePreviewView;
import app.log.AppLog;
import app.video.effect.TimelineEditor;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.core.export.ExportSetting;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.export.ExportSettingFragment;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.zzpart.ExportModule;
import com.eltator.vanilla.net.model.template.TemplateFileInfo;
import com.eltator.vanilla.net.model.template.TemplateShareModel;
import com.eltator.vanilla.statistics.duration.EditDuration;
import com.eltator.vanilla.template.activity.ExportTemplateActivity;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;

public final class ExportVideoSettingPresenter implements TemplatePreviewView, LifecycleObserver {

    /**
     * Preview side of the screen: it supplies the captured frame for local export and is told when
     * the preview closes or a cover is saved.
     */
    public final TemplatePreviewView.PreviewCallback callback;

    public final LifecycleOwner lifecycleOwner;
    @Nullable
    public ExportModule.GrayFragment grayFragment;
    @Nullable
    public ExportSettingFragment settingFragment;
    @Nullable
    public VideoLoadingDialog progressDialog;
    /**
     * Used as-is when export starts without the panel; seekTo replaces it, while a setting
     * confirmed in the panel is used directly and not stored here.
     */
    public ExportSetting exportSetting;
    public final EditDuration duration;
    public Record record;
    public TimelineEditor videoOp;
    public FragmentActivity activity;
    /**
     * Video size from before the export-time resize; -1 means there is nothing to restore.
     */
    public int pendingWidth, pendingHeight;
    /**
     * Built lazily on the first non-local showExportDialog call and reused after that.
     */
    public TemplateExporter exportPresenter;

    public ExportVideoSettingPresenter(TemplatePreviewView.PreviewCallback callback, LifecycleOwner lifecycleOwner) {
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
        duration = new EditDuration();
        pendingWidth = pendingHeight = -1;
        exportSetting = new ExportSetting(2, 2, 2, false, duration);

        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // Registration is what makes onDestroyed run when the owner is destroyed.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void showExportDialog(FragmentActivity activity, Record record, TimelineEditor videoOp, boolean isLocalExport, Long templateId, String templateCategoryUuid, String newTemplateId, @Nullable Boolean isExport, @Nullable Boolean appendEnding) {
        // Returns before storing record, editor or activity, so a null editor leaves earlier state
        // untouched.
        if (videoOp == null) {
            return;
        }
        if (!isLocalExport && exportPresenter == null) {
            exportPresenter = new ExportLocalVideoPresenter(new ExportResultHandler(this, templateId, templateCategoryUuid, newTemplateId, activity), lifecycleOwner, templateId);
        }
        this.record = record;
        this.videoOp = videoOp;
        // A null or false isExport skips the panel and exports at once with the current
        // exportSetting field.
        if (!Boolean.TRUE.equals(isExport)) {
            startExport(record, videoOp, exportSetting, isLocalExport, activity);
            return;
        }

        grayFragment = new ExportModule.GrayFragment();
        settingFragment = new ExportSettingFragment();
        this.activity = activity;

        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_EXPORT_SETTING", exportSetting);
        bundle.putLong("ARGS_FILE_DURATION", record == null ? 0 : record.getMaxDuration());
        // A null appendEnding is passed to the panel as false.
        bundle.putBoolean("ARGS_EXPORT_APPEND_ENDING", appendEnding == null ? false : appendEnding);
        bundle.putBoolean("ARGS_SHOW_TEMPLATE_EXPORT_BUTTON", false);

        settingFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_dialog_alpha_a, R.anim.bottom_dialog_alpha_b)
                .add(android.R.id.content, grayFragment)
                .commitAllowingStateLoss();

        // The listener is attached before the settings fragment is committed, so it is in place
        // before the panel can be used.
        settingFragment.setExportListener(new ExportSettingFragment.OnExportListener() {
            @Override
            public void onTemplateCreate(@NotNull ExportSetting exportSetting) {

            }

            @Override
            public void onExportConfirm(@NotNull ExportSetting exportSetting) {
                removeFragments();
                // The setting edited in the panel is passed straight through; the exportSetting
                // field keeps its old value.
                startExport(record, videoOp, exportSetting, isLocalExport, activity);
            }

            @Override
            public void onBackClick() {
                // Back closes the panel without exporting.
                removeFragments();
            }
        });

        // Added after the overlay into the same container, so the panel is drawn above the dimming
        // layer.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.export_setting_fragment_slide_from_bottom, R.anim.export_setting_fragment_slide_to_bottom)
                .add(android.R.id.content, settingFragment)
                .commitAllowingStateLoss();
    }

    public void applyPendingResize() {
        // Runs only when a previous size was recorded, and resizes from the editor's current size
        // back to it. Resetting only pendingWidth is enough because both values must be positive.
        // If the editor or the clips are missing, the pending size is kept so a later call can
        // retry.
        if (pendingWidth > 0 && pendingHeight > 0) {
            TimelineEditor videoOp = this.videoOp;
            List listClip = record == null ? null : record.getClips();
            if (videoOp != null && listClip != null) {
                ClipSizeKt.resizeClips(videoOp, listClip, pendingWidth, pendingHeight, videoOp.getVideoWidth(), videoOp.getVideoHeight(), record);
                pendingWidth = -1;
            }

        }
    }

    public void startExport(final Record record, final TimelineEditor videoOp, ExportSetting exportSetting, boolean local, FragmentActivity activity) {
        List listClip = record == null ? null : record.getClips();
        // With no record or no clip list nothing happens, and not even the pending size is
        // recorded.
        if (listClip == null) return;

        // The current size is captured before any resize, so applyPendingResize can later return
        // the clips to it.
        pendingWidth = videoOp.getVideoWidth();
        pendingHeight = videoOp.getVideoHeight();

        // The export setting's getHeight() value decides the high-resolution path; 2160 or more
        // triggers it.
        int exportWidth = exportSetting.getHeight();
        if (exportWidth >= 2160) {
            int oldWidth = pendingWidth;
            int oldHeight = pendingHeight;
            int newWidth = oldWidth, newHeight = oldHeight;
            //等比缩放，短边为2160
            if (oldWidth >= oldHeight) {
                // Integer math, e.g. 1920x1080 becomes 3840x2160 and 1080x1920 becomes 2160x3840.
                newWidth = 2160 * oldWidth / oldHeight;
                newHeight = 2160;
            } else {
                newHeight = 2160 * oldHeight / oldWidth;
                newWidth = 2160;
            }
            int[] result = VideoUtils.alignSize(new int[]{newWidth, newHeight});
            newWidth = result[0];
            newHeight = result[1];
            // Only an overshoot of exactly 4 after alignment is snapped back, e.g. 3844 becomes
            // 3840.
            if (newWidth - 3840 == 4) {
                newWidth = 3840;
            }
            if (newHeight - 3840 == 4) {
                newHeight = 3840;
            }
            boolean ok = true;
            //某些特殊比例会超过最大宽高。跳过
            if (newWidth > 3840 || newHeight > 3840) {
                // For example 2000x1000 gives 4320x2160 before alignment; when the aligned size is
                // still over 3840, the clips stay unresized and a toast ends the export.
                ok = false;
            } else {
                AppLog.infoAll("changeSizeTo4K", "newWidth:" + newWidth + "  newHeight" + newHeight);
                ClipSizeKt.resizeClips(videoOp, listClip, newWidth, newHeight, oldWidth, oldHeight, record);
            }

            if (!ok) {
                VideoUtils.showToastRes(VideoUtils.sAppContext, R.string.toast_tips_of_export_fail);
                return;
            }
        }

        //增加片尾功能,片尾添加与否，由导出设置请求弹窗配置
        if (exportSetting.appendEnding) {
            // The ending is added only when its file exists. Its in-point is the record's current
            // maximum duration, so it plays after the existing content.
            File endingFile = EndingManager.getEndingFile(activity);
            if (endingFile.exists()) {
                Ending ending = new Ending();
                VideoAttachItem item = IAttachItem.asVideo(true).asItem(endingFile.getPath()).create();
                ending.setAttachItem(item);
                // The matrix is built from the editor's current size, which may already be the
                // resized 4K size, and it serves as both base and current matrix.
                ClipMatrix matrix = VideoUtils.buildMatrixFromSize(item, videoOp.getVideoWidth(), videoOp.getVideoHeight(), videoOp.getOriginVideoWidth(), videoOp.getOriginVideoHeight(), 1f);
                ending.setBaseMatrix(matrix);
                ending.setMatrix(matrix);
                ending.setBgColor(Ending.DEFAULT_ENDING_COLOR);
                ending.setInPoint(record.getMaxDuration());
                record.addEnding(ending);
            }
        }

        record.readBackgroundColor();
        if (local) {
            Bitmap previewBmp = null;
            if (callback != null) {
                // The frame is captured before the export activity starts; without a preview
                // callback it stays null.
                previewBmp = callback.captureFrame();
            }
            // This local callback hides the field of the same name, which is why the methods below
            // reach the preview callback through ExportVideoSettingPresenter.this.
            TemplateExporter.ExportUiCallback callback = new TemplateExporter.ExportUiCallback() {
                @Override
                public void dismissProgress() {
                    // Both dismissProgress and onExportSuccess restore the size; because
                    // pendingWidth is reset, only the first of them resizes anything.
                    applyPendingResize();
                    if (ExportVideoSettingPresenter.this.callback != null) {
                        ExportVideoSettingPresenter.this.callback.onPreviewClosed();
                    }
                }

                @Override
                public void onProgress(float recognizeCurrentProgressValue) {

                }

                @Override
                public void onExportSuccess(String filePath, @Nullable Integer type) {
                    applyPendingResize();
                    if (ExportVideoSettingPresenter.this.callback != null) {
                        ExportVideoSettingPresenter.this.callback.onCoverSaved(filePath);
                    }
                }

                @Override
                public boolean isInterrupted() {
                    return false;
                }

                @Override
                public Bitmap captureCover() {
                    VideoUtilsKt.getPreviewBitmap(this);
                    return null;
                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void onShareSuccess(TemplateDraft draft, BaseObjModel<TemplateShareModel> model, TemplateFileInfo info) {

                }

                @Override
                public void onDraftSaved(TemplateDraft draft) {

                }
            };
            // the export activity picks its input up from these static fields
            AbsRecord recordCopy = record.copy();
            // The activity gets the result of record.copy(); if that is not a Record, editRecord
            // is null.
            ExportTemplateActivity.editRecord = recordCopy instanceof Record ? (Record) recordCopy : null;
            ExportTemplateActivity.previewBitmap = previewBmp;
            ExportTemplateActivity.isLocalExport = true;
            ExportTemplateActivity.exportSetting = exportSetting;
            ExportTemplateActivity.exportListener = callback;
            // All static fields are assigned before startActivity, so they are set when the
            // activity starts.
            Intent intent = new Intent(activity, ExportTemplateActivity.class);
            intent.putExtra("KEY_EXPORT_LOCAL", true);
            activity.startActivity(intent);
        } else {
            if (exportPresenter != null) {
                // exportPresenter is created only in showExportDialog for non-local calls.
                exportPresenter.exportTemplate(record, null, exportSetting);
            }
            progressDialog = new VideoLoadingDialog(activity);
            progressDialog.setProgress(0, VideoUtils.sAppContext.getString(R.string.hint_progress));
            progressDialog.initAndShow();
            // Neither back nor an outside touch can cancel the dialog, so it stays until code
            // dismisses it, and dismissal is handled by ExportDialogDismissListener.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new ExportDialogDismissListener(this));
        }
    }

    @Override
    public boolean isReady() {
        // An open panel is closed and the call reports not ready, so a first call closes the panel
        // and a second can return true.
        if (settingFragment != null) {
            removeFragments();
            return false;
        }
        if (progressDialog != null) {
            // While the export progress dialog is showing, the presenter is not ready.
            return !progressDialog.isShowing();
        }
        return true;
    }

    @Override
    public void seekTo(int clarity, int mbps, int fps) {
        // Rebuilds the setting from the three values, passing false and the shared duration object
        // as the constructor does.
        exportSetting = new ExportSetting(clarity, mbps, fps, false, duration);
    }

    public void removeFragments() {
        // All three of overlay, panel and activity must be present; otherwise nothing is removed
        // and the fields are kept.
        ExportModule.GrayFragment gray = this.grayFragment;
        if (gray == null) {
            return;
        }
        ExportSettingFragment export = this.settingFragment;
        if (export == null) {
            return;
        }
        FragmentActivity fragmentActivity = activity;
        if (fragmentActivity == null) {
            return;
        }
        FragmentManager fragmentManager1 = fragmentActivity.getSupportFragmentManager();
        // The panel is removed with the same slide animations used to add it, and the overlay with
        // its fade animations.
        fragmentManager1.beginTransaction()
                .setCustomAnimations(R.anim.export_setting_fragment_slide_from_bottom, R.anim.export_setting_fragment_slide_to_bottom)
                .remove(export).commitAllowingStateLoss();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_dialog_alpha_a, R.anim.bottom_dialog_alpha_b)
                .remove(gray)
                .commitAllowingStateLoss();
        // Clearing these makes later isReady calls skip the panel branch and makes repeated
        // removeFragments calls return early.
        this.grayFragment = null;
        this.settingFragment = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroyed() {
        // The fragments, activity and editor are dropped and the dialog is dismissed, so none of
        // them is held after the owner is destroyed.
        grayFragment = null;
        settingFragment = null;
        activity = null;
        videoOp = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
