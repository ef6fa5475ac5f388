/*
 * A Runnable that applies two enabled states, captured at construction, to the delete and resume
 * buttons of the activity's menu layout.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.databinding.ActivityRalmevelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelButtonStateRunnable implements Runnable {

    public final RalmeVelActivity activity;
    public final boolean deleteEnabled;
    public final boolean resumeEnabled;

    public RalmeVelButtonStateRunnable(RalmeVelActivity activity, boolean deleteEnabled, boolean resumeEnabled) {
        this.activity = activity;
        this.deleteEnabled = deleteEnabled;
        this.resumeEnabled = resumeEnabled;
    }

    @Override
    public final void run() {
        RalmeVelActivity activity = this.activity;
        boolean deleteEnabled = this.deleteEnabled;
        boolean resumeEnabled = this.resumeEnabled;
        int initialIndex = RalmeVelActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityRalmevelBinding activityBinding = activity.binding;
        // A null binding throws the uninitialized-property exception named "mBinding"; that call
        // always throws, so the following throw is never reached.
        if (null == activityBinding) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw ((RuntimeException) null);
        } else {
            activityBinding.menuLayout.setDeleteBtnEnable(deleteEnabled);
            // The binding is read again before the second setter, with the same null check.
            activityBinding = activity.binding;
            if (null == activityBinding) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw ((RuntimeException) null);
            } else {
                activityBinding.menuLayout.setResumeBtnEnable(resumeEnabled);
            }
        }
    }
}
