/*
 * Click handler that only reports the clicked view to the Sensors analytics tracker; being
 * stateless, one shared instance serves all views.
 */
package app.pridetor;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class BannerTrackClickListener implements View.OnClickListener {
    public static final BannerTrackClickListener instance = new BannerTrackClickListener();

    public final void onClick(View it) {
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
