/*
 * Click handler for a dialog's negative button. It sets the fragment's visible flag to false,
 * passes the fragment to its cancel listener when one is set, and then records the click with the
 * analytics tracker.
 */
package dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.widget.BaseDialogFragment;

import kotlin.jvm.functions.Function1;

public final class NegativeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BaseDialogFragment fragment = this.dialog;
        fragment.visible = false;

        Function1 callback = fragment.listeners.onCancel;
        if (callback != null) {
            callback.invoke(fragment);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public NegativeClickListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final BaseDialogFragment dialog;

}
