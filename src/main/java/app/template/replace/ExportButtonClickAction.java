/*
 * Press action for the export screen's button, with two outcomes chosen by the activity's
 * exportError flag. With no error it opens the main activity with the template-draft flag set.
 * After an error it hides the title, makes the export fragment's progress widgets visible again
 * and restarts the export. The fragment, its progress text, its loading view and its cancel text
 * must already be set up: any one that is missing aborts with an uninitialized-property exception
 * before startExport runs.
 */
package app.template.replace;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.export.ExportGenerateFragment;
import com.eltator.vanilla.databinding.ActivityExportTemplateBinding;
import com.eltator.vanilla.template.activity.ExportTemplateActivity;

import app.core.common.util.ui.touch.PressFeedbackListener;

import kotlin.jvm.internal.Intrinsics;

public final class ExportButtonClickAction extends PressFeedbackListener {
    public final ExportTemplateActivity activity;
    public final ActivityExportTemplateBinding binding;

    public ExportButtonClickAction(ExportTemplateActivity activity, ActivityExportTemplateBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void performPress(View view) {
        ExportTemplateActivity this_ = activity;
        ActivityExportTemplateBinding $this_apply = binding;
        // A false exportError skips the retry and only navigates away.
        if (!this_.exportError) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("SHOW_TEMPLATE_DRAFT", true);
            MainActivity.startMainActivity(this_, bundle);
        } else {
            $this_apply.titleText.setVisibility(View.GONE);
            ExportGenerateFragment it = this_.exportFragment;
            if (it == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExportFragment");
                throw null;
            }
            View fragmentView = it.getView();
            // The group is found by a raw resource id. It may be absent, for example when the
            // fragment has no view yet, and then it is left alone.
            Group group = fragmentView == null ? null : (Group) fragmentView.findViewById(2131296731);
            if (group != null) {
                group.setVisibility(View.VISIBLE);
            }
            if (it.progressText != null) {
                it.progressText.setVisibility(View.VISIBLE);
                if (it.loadingView != null) {
                    it.loadingView.setVisibility(View.VISIBLE);
                    if (it.cancelText != null) {
                        it.cancelText.setVisibility(View.VISIBLE);
                        // The export restarts only after all three widgets are shown, so the retry
                        // UI is visible before work begins.
                        this_.startExport();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTvCancel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLoading");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTvProgress");
                throw null;
            }
        }
    }
}
