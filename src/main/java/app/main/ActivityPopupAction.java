package app.main;

import android.app.Activity;

import ui.popup.PopupWindowHelper;

import i.Keep2;
import i.s.b.Intrinsics;

/**
 * Keeps the activity so press actions can start intents from it.
 */
@Keep2
public final class ActivityPopupAction extends PopupWindowHelper {
    public final Activity activity;

    public ActivityPopupAction(final Activity activity) {
        super(activity);
        Intrinsics.e(activity, "activity");
        this.activity = activity;
    }
}
