/*
 * Click handler that asks the web activity to update its share popup, then reports the click to
 * analytics, with the update always running first.
 */
package app.web.insets;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.web.WebActivity;

public final class WebActivityClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public WebActivityClickListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.updateSharePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
