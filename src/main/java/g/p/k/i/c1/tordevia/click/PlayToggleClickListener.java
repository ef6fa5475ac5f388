/*
 * Click handler that toggles playback on the activity's texture view, updates the full-play icon
 * from the result, then reports the click for analytics.
 */
package g.p.k.i.c1.tordevia.click;

import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;

public final class PlayToggleClickListener implements View.OnClickListener {

    public final BaseTordeViaActivity activity;

    public PlayToggleClickListener(@NonNull final BaseTordeViaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        BaseTordeViaActivity activity = this.activity;
        boolean plStarted = activity.textureView.triggle();
        // A true result from triggle selects 2131231235, the id CoverShowTask also sets after
        // starting playback; false selects 2131231272.
        activity.ivFullPlay.setImageResource(plStarted ? 2131231235 : 2131231272);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
