/*
 * Click handler that closes the given activity with finish and then reports the click to the
 * analytics auto-track helper.
 */
package g.p.k.i.c1.tordevia.click;

import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;

public final class CloseClickListener implements View.OnClickListener {

    public final BaseTordeViaActivity activity;

    public CloseClickListener(@NonNull final BaseTordeViaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // finish only requests closing, so the clicked view can still be passed to tracking
        // afterwards.
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
