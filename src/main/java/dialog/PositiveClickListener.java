/*
 * Click handler for a dialog's positive button. It sets the fragment's visible flag to true,
 * passes the fragment to its confirm listener when one is set, and then records the click with the
 * analytics tracker.
 */
package dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.widget.BaseDialogFragment;

import kotlin.jvm.functions.Function1;

public final class PositiveClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BaseDialogFragment fragment = this.dialog;
        fragment.visible = true;

        Function1 callback = fragment.listeners.onConfirm;

        if (callback != null) {
            callback.invoke(fragment);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public PositiveClickListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final BaseDialogFragment dialog;
}
