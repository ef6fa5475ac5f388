/*
 * Mutable per-activity state shared with KeyboardLayoutListener: the baseline visible height, the
 * first recorded content top and the last scroll offset, each starting at 0.
 */
package app.material.unlock;

import android.app.Activity;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardLayoutState {

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public int mPreKeyboardHeight;
    public int mInitTop;
    public int mScrollOffset;
    public final Activity mActivity;

    public KeyboardLayoutState(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "mActivity");
        mActivity = activity;
    }
}
