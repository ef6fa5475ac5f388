/*
 * Shows a share popup anchored to the bottom of the screen once the share data has loaded. The
 * presenter, which is itself a Dialog as the assignment below shows, loads the data and calls back
 * onSuccess. onSuccess builds the view from the response and file info, sets up the window and
 * shows it. Two nullable flags given at construction control cancelling on an outside touch and
 * dimming the background. Nothing is shown when the presenter reports paused or when the load
 * fails.
 */
package app.template.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.ViewDataBinding;

import app.core.VideoUtils;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.template.TemplateFileInfo;
import com.eltator.vanilla.net.model.template.TemplateShareModel;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateShareDialog implements TemplateSharePresenter.LoadShareDataListener {
    /**
     * A null value counts as true, both for closeAfterShare and for cancelling on an outside
     * touch.
     */
    public final Boolean cancelableOnTouchOutside;
    /**
     * Only an explicit FALSE removes the dim, so null and true both keep the window's default dim.
     */
    public final Boolean dimBackground;
    public final TemplateSharePresenter presenter;

    @Override // com.eltator.vanilla.template.pop.TemplateSharePresenter.LoadShareDataListener
    public void onFailure(Throwable th) {
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override // com.eltator.vanilla.template.pop.TemplateSharePresenter.LoadShareDataListener
    public void onSuccess(BaseObjModel<TemplateShareModel> baseObjModel, TemplateFileInfo templateFileInfo) {
        // A paused presenter gets no popup, so late data does not open a dialog over a screen that
        // is no longer active.
        if (this.presenter.paused) {
            return;
        }
        ViewDataBinding binding = this.presenter.createPopView(baseObjModel, templateFileInfo);
        TemplateSharePresenter templateSharePresenter = this.presenter;
        Boolean bool = this.cancelableOnTouchOutside;
        // For example, null gives true, TRUE gives true and FALSE gives false.
        templateSharePresenter.closeAfterShare = bool == null ? true : bool.booleanValue();
        View root = binding.getRoot();
        this.presenter.setContentView(root);
        // Each window step is guarded separately because getWindow() can return null, and a null
        // window simply skips that step.
        Window window = this.presenter.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.bottom_slide_anim);
        }
        Window window2 = this.presenter.getWindow();
        if (window2 != null) {
            window2.setGravity(Gravity.BOTTOM);
        }
        Window window3 = this.presenter.getWindow();
        if (window3 != null) {
            window3.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window4 = this.presenter.getWindow();
        WindowManager.LayoutParams attributes = window4 == null ? null : window4.getAttributes();
        if (attributes != null) {
            Context context = this.presenter.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // The width is set to the full screen width so the bottom popup spans the screen.
            attributes.width = VideoUtils.getScreenWidth(context);
        }
        Dialog dialog = this.presenter;
        Boolean bool2 = this.cancelableOnTouchOutside;
        dialog.setCanceledOnTouchOutside(bool2 == null ? true : bool2.booleanValue());
        // areEqual compares against Boolean.FALSE, so a null flag falls through and keeps the dim.
        if (Intrinsics.areEqual(this.dimBackground, Boolean.FALSE)) {
            Window window5 = this.presenter.getWindow();
            if (window5 != null) {
                window5.setDimAmount(0.0f);
            }
        }
        this.presenter.show();
    }

    public TemplateShareDialog(TemplateSharePresenter templateSharePresenter, Boolean bool, Boolean bool2) {
        this.presenter = templateSharePresenter;
        this.cancelableOnTouchOutside = bool;
        this.dimBackground = bool2;
    }
}
