/*
 * Click handler for one activity entry in a PrideTorPop banner. It passes that activity to the
 * banner's item-click callback and then reports the click to the Sensors analytics tracker.
 */
package app.pridetor;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.pridetor.PrideTorPop;
import com.eltator.vanilla.net.model.activity.ActivityModel;

public final class BannerClickListener implements View.OnClickListener {
    public final PrideTorPop banner;
    public final ActivityModel activity;

    public final void onClick(View v) {
        banner.getOnItemClick().onItemClick(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public BannerClickListener(PrideTorPop banner, ActivityModel activity) {
        this.banner = banner;
        this.activity = activity;
    }
}
