/*
 * Reads a Draft from the "draft" intent extra and saves it through DraftManager. A
 * GrayScaleRecordsListener is given the recognize presenter, the binding, this activity and a
 * gray-scale export helper. As the clip export callback, the activity refreshes the texture view
 * when the export starts and again when it finishes, and ignores progress updates.
 */
package com.eltator.vanilla.template.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.ActivityGrayScaleBinding;
import com.eltator.vanilla.template.business.DynamicRecognizePresenter;
import com.eltator.vanilla.template.util.GrayScaleVideoExportHelper;

import app.draft.DraftManager;
import app.template.edit.ClipExporter;
import app.template.replace.GrayScaleRecordsListener;
import recognize.mask.RecognizeTrack;

import java.util.List;

public final class GrayScalePreviewActivity extends BaseDataBindingActivity implements ClipExporter.ExportProgressCallback {
    public final int layoutId = R.layout.activity_gray_scale;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBindingReady(ViewDataBinding dataBinding, Bundle savedInstanceState) {
        ActivityGrayScaleBinding binding = (ActivityGrayScaleBinding) dataBinding;
        // A missing extra leaves the screen empty; an extra of another type makes the cast throw
        // ClassCastException.
        Draft draft = (Draft) getIntent().getSerializableExtra("draft");
        if (draft != null) {
            // The presenter and helper are created only when a draft is present, and they are used
            // only by the listener built below.
            DynamicRecognizePresenter recognizePresenter = new DynamicRecognizePresenter(this, this);
            GrayScaleVideoExportHelper exportHelper = new GrayScaleVideoExportHelper(this);
            if (binding != null) {
                DraftManager instance = DraftManager.getInstance();
                // If no DraftManager instance is available, nothing is saved and no export begins.
                if (instance != null) {
                    instance.saveDraft(draft, null, new GrayScaleRecordsListener(recognizePresenter, draft, binding, this, exportHelper));
                }
            }
        }
    }

    /**
     * The recognized tracks are not used; the texture view is simply redrawn.
     */
    @Override
    public void onExportStart(List<? extends RecognizeTrack> recognizes) {
        ActivityGrayScaleBinding binding = (ActivityGrayScaleBinding) mBinding;
        if (binding != null) {
            binding.textureView.refresh();
        }
    }

    /**
     * Progress updates are deliberately ignored, so the view changes only at the start and the
     * finish.
     */
    @Override
    public void onExportProgress(List<? extends RecognizeTrack> recognizes, float progress) {

    }

    @Override
    public void onExportFinish() {
        ActivityGrayScaleBinding binding = (ActivityGrayScaleBinding) mBinding;
        if (binding != null) {
            binding.textureView.refresh();
        }
    }
}
