/*
 * Runs one-time setup for the template replace screen after a layout pass, once the video strip
 * has a measured height. It sizes the material view model's selection slots to the number of
 * replaceable items and pads the fragment container's bottom by the strip height. It then creates
 * the activity's AnimatorHandler for the strip and unregisters itself.
 */
package app.template.replace;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.template.edit.model.UseReplaceModel;

import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.animation.AnimatorHandler;

import java.util.List;

public final class LayoutInitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final UseTemplateReplaceActivity activity;
    public final List<UseReplaceModel> items;
    public final ActivityUseTemplateReplaceBinding binding;

    @Override
    public void onGlobalLayout() {
        final MaterialSelectionViewModel viewModel = activity.materialViewModel;
        if (viewModel != null) {
            // one selection slot per replaceable item
            if (viewModel.selectionSlots == null) {
                // Slots are allocated only when absent; an existing array is kept even if the item
                // count has changed.
                viewModel.selectionSlots = new Selection[items.size()];
            }
        }

        // 视频条高度确认后，将底部空余留出来给控制条等
        final ActivityUseTemplateReplaceBinding binding = (ActivityUseTemplateReplaceBinding) activity.getBinding();
        if (binding != null) {
            FrameLayout fragmentContainer = binding.fragmentContainer;
            if (fragmentContainer != null) {
                FrameLayout fragmentContainer1 = fragmentContainer;
                // A measured height is available only after layout, which is why this runs in
                // onGlobalLayout; for example, a 300 px strip gives the container 300 px of bottom
                // padding.
                int canvasBottomMargin = this.binding.templateVideoLayout.getRoot().getMeasuredHeight();
                fragmentContainer1.setPadding(0, 0, 0, canvasBottomMargin);
            }

        }
        // Assigned each time this method runs; the removal below limits it to one pass.
        activity.animatorHandler = new AnimatorHandler(activity, this.binding.templateVideoLayout.getRoot());
        // 一定要移除listener回调，否则会造成多次调用
        ViewTreeObserver observer = this.binding.templateVideoLayout.getRoot().getViewTreeObserver();
        if (observer != null) {
            ViewTreeObserver observer1 = observer;
            // Removes the listener from the strip root's observer, which takes effect only if it
            // was registered on that same observer.
            observer1.removeOnGlobalLayoutListener(this);
        }

    }

    public LayoutInitListener(final UseTemplateReplaceActivity activity, final List<UseReplaceModel> items, final ActivityUseTemplateReplaceBinding binding) {
        this.activity = activity;
        this.items = items;
        this.binding = binding;
    }
}
