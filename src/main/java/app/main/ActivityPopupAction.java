/*
 * Popup helper bound to an activity: it hands the activity to the parent helper and also keeps it,
 * so press handlers can launch screens from it.
 */
package app.main;

import android.app.Activity;

import ui.popup.PopupWindowHelper;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ActivityPopupAction extends PopupWindowHelper {
    public final Activity activity;

    public ActivityPopupAction(final Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }
}
