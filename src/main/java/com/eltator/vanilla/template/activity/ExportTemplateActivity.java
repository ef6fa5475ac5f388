/*
 * Runs a template export whose inputs are placed in static fields before launch. onBindingReady
 * shows ExportGenerateFragment, picks the local-video or template presenter by isLocalExport, and
 * starts the export. Presenter callbacks then drive the screen: progress updates the fragment, and
 * success swaps in ShareFragment with the output path and edit duration. A share result shows the
 * completion text and a share pop view. dismissProgress shows the error state with a restart
 * prompt. Success, draft and dismiss events are forwarded to the static exportListener.
 */
package com.eltator.vanilla.template.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.core.export.ExportSetting;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.export.ExportGenerateFragment;
import com.eltator.vanilla.activity.export.ShareFragment;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.ActivityExportTemplateBinding;
import com.eltator.vanilla.net.model.template.TemplateFileInfo;
import com.eltator.vanilla.net.model.template.TemplateShareModel;
import com.eltator.vanilla.template.business.ExportLocalVideoPresenter;
import com.eltator.vanilla.template.business.ExportTemplatePresenter;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;

import app.export.ui.ExportEventListener;
import app.export.ui.ThumbnailProvider;
import app.template.edit.TemplateExporter;
import app.template.replace.BackClickListener;
import app.template.replace.DraftOpenClickListener;
import app.template.replace.ExportButtonClickAction;
import template.importevent.TemplateImportEditEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 导出界面，通过静态字段传入的参数：
 * - Record
 * - TemplateProtocol
 * - ExportSetting
 * - Bitmap
 * 这些参数在 onDestroy 时置空
 **/
public final class ExportTemplateActivity extends BaseDataBindingActivity implements TemplateExporter.ExportUiCallback, ExportGenerateFragment.Callback, ThumbnailProvider, ExportEventListener {

    /**
     * Static hand-off fields are read when the export starts and when a thumbnail is requested;
     * they are shared by all instances of this activity.
     */
    public static Record editRecord;
    public static Bitmap previewBitmap;
    public static TemplateProtocol templateProtocol;

    public static boolean isLocalExport;
    public static ExportSetting exportSetting;
    /**
     * Outer callback that receives forwarded success, saved-draft and dismiss events; each use
     * checks it for null.
     */
    public static TemplateExporter.ExportUiCallback exportListener;
    public TemplateExporter exportPresenter;

    /**
     * Once true, onProgress stops updating the fragment. A local export sets it on success, and a
     * template export sets it only after the share completes.
     */
    public boolean exportFinished;

    public boolean exportError;
    public ShareFragment shareFragment;
    public ExportGenerateFragment exportFragment;
    public final int layoutId = R.layout.activity_export_template;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Forwards activity results to the share fragment, if one has been created, so that its own
     * launched flows get their results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExportTemplateActivity.editRecord = null;
        ExportTemplateActivity.previewBitmap = null;
        ExportTemplateActivity.templateProtocol = null;
        ExportTemplateActivity.isLocalExport = false;
        ExportTemplateActivity.exportSetting = null;
        ExportTemplateActivity.exportListener = null;
    }

    @Override
    public void onBindingReady(ViewDataBinding dataBinding, Bundle savedInstanceState) {
        ActivityExportTemplateBinding binding = (ActivityExportTemplateBinding) dataBinding;
        if (binding != null) {
            getIntent().getBooleanExtra("KEY_EXPORT_LOCAL", false);
            exportFragment = new ExportGenerateFragment();
            exportFragment.listener = this;
            // commitAllowingStateLoss lets the fragment swap go through even if the activity state
            // was already saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, exportFragment).commitAllowingStateLoss();
            // The presenter must exist before startExport, because startExport does nothing when
            // exportPresenter is null.
            exportPresenter = isLocalExport ? new ExportLocalVideoPresenter(this, this, null) : new ExportTemplatePresenter(this, this, null);
            binding.closeIcon.setOnClickListener(new BackClickListener(this));
            startExport();
            binding.titleText.setOnTouchListener(new ExportButtonClickAction(this, binding));
            binding.backIcon.setOnClickListener(new DraftOpenClickListener(this));
        }
    }

    /**
     * Can run more than once: it resets both outcome flags and hides the close and back icons
     * until an error or a completed share shows them again.
     */
    public final void startExport() {
        exportFinished = false;
        exportError = false;
        ActivityExportTemplateBinding binding = (ActivityExportTemplateBinding) mBinding;
        if (binding != null) {
            binding.closeIcon.setVisibility(View.GONE);
            binding.backIcon.setVisibility(View.GONE);
        }
        Record record = editRecord;
        TemplateProtocol protocol = templateProtocol;
        ExportSetting setting = exportSetting;
        // With no setting supplied, a fallback built from fixed constructor arguments is used, so
        // the presenter always gets a non-null setting.
        if (setting == null) {
            setting = new ExportSetting(2, 2, 2, false, null, 16);
        }
        if (exportPresenter != null) {
            exportPresenter.exportTemplate(record, protocol, setting);
        }
    }

    @Override
    public Bitmap getThumbnail() {
        return previewBitmap;
    }

    @Override
    public Bitmap captureCover() {
        return previewBitmap;
    }

    @Override
    public void onExportSuccess(String outputPath, Integer versaTemplateId) {
        // For a template export the progress flag stays false here, because the share step that
        // follows is still running.
        if (isLocalExport) {
            exportFinished = true;
        }
        if (exportListener != null) {
            exportListener.onExportSuccess(outputPath, versaTemplateId);
        }
        shareFragment = new ShareFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ARGS_OUTPUT_FILE", outputPath);
        ExportSetting setting = exportSetting;
        // Passes the edit duration from the setting, or null if there is no setting, to the share
        // fragment under "EDITDURATION".
        arguments.putSerializable("EDITDURATION", setting != null ? setting.editDuration : null);
        shareFragment.setArguments(arguments);
        shareFragment.exportListener = this;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The export fragment's thumbnail is shared with the share fragment as a transition
        // element, matched by its transition name.
        transaction.addSharedElement(exportFragment.thumbnail, exportFragment.thumbnail.getTransitionName());
        transaction.replace(androidx.navigation.ui.R.id.container, shareFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Dismisses the outer listener's progress and closes this screen.
     */
    @Override
    public void onExportStart(ExportGenerateFragment exportFragment) {
        if (exportListener != null) {
            exportListener.dismissProgress();
        }
        this.finish();
    }

    @Override
    public void onShareSuccess(TemplateDraft draft, BaseObjModel<TemplateShareModel> result, TemplateFileInfo fileInfo) {
        exportFinished = true;
        if (exportListener != null) {
            exportListener.onDraftSaved(draft);
        }
        // Once the export fragment is detached, its views are not touched, but the outer listener
        // has already been told about the draft.
        if (exportFragment.isDetached()) return;
        exportFragment.hideProgress();
        exportFragment.hintText.setText(getString(R.string.export_template_complete));
        ActivityExportTemplateBinding binding = (ActivityExportTemplateBinding) mBinding;
        if (binding != null) {
            binding.backIcon.setVisibility(View.VISIBLE);
            // A width of 0 with both left and right constrained to the root stretches the pop view
            // across the root, and it is pinned to the bottom.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftToLeft = binding.rootLayout.getId();
            params.rightToRight = binding.rootLayout.getId();
            params.bottomToBottom = binding.rootLayout.getId();
            TemplateSharePresenter templateSharePresenter = new TemplateSharePresenter(this, this);
            binding.rootLayout.addView(templateSharePresenter.createPopView(result, fileInfo).getRoot(), params);
        }
    }

    @Override
    public void onDraftSaved(TemplateDraft draft) {
    }

    @Override
    public void dismissProgress() {
        ActivityExportTemplateBinding binding = (ActivityExportTemplateBinding) mBinding;
        if (binding != null) {
            binding.closeIcon.setVisibility(View.VISIBLE);
        }
        // The close icon is shown even when the fragment is detached, so the user can still leave;
        // the error text is skipped in that case.
        if (exportFragment.isDetached()) return;
        exportError = true;
        exportFragment.hideProgress();
        exportFragment.hintText.setText(getString(R.string.export_template_error));
        binding = (ActivityExportTemplateBinding) mBinding;
        if (binding != null) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(getString(R.string.export_error_restart));
        }
    }

    @Override
    public void onProgress(float progress) {
        // Progress is ignored after the fragment detaches or the export is marked finished.
        if (exportFragment.isDetached() || exportFinished) return;
        exportFragment.updateProgress(progress);
    }

    /**
     * Always reports true to the export event source.
     */
    @Override
    public boolean isInterrupted() {
        return true;
    }

    @Override
    public void onExportEnd(ExportGenerateFragment exportFragment) {

    }

    /**
     * Posts an import-edit event on the default EventBus, then opens the main activity.
     */
    @Override
    public void onExportEvent() {
        TemplateImportEditEvent event = new TemplateImportEditEvent(null, 1);
        EventBus.getDefault().post(event);
        MainActivity.startMainActivity(this, null);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
