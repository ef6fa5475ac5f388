/*
 * Runnable that shows the model-initialization-failed toast, using the owning popup's activity as
 * the context.
 */
package app.video.mask.listeners;

import android.app.Activity;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;

import ui.popup.PopupWindowHelper;
import app.core.VideoUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ShowToastRunnable implements Runnable {
    public final MaskPopKt owner;

    public ShowToastRunnable(MaskPopKt owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // MaskPopKt is read through its PopupWindowHelper type to reach the activity. A null
        // activity throws before any toast is shown.
        PopupWindowHelper pop = owner;
        Intrinsics.checkNotNullParameter(pop, "this$0");
        Activity activity = pop.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "mActivity");
        
        VideoUtils.showToastRes(activity, R.string.model_init_failed_toast);
    }
}
