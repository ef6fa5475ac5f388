/*
 * Click listener that re-dispatches the click to the wrapped NetErrorView through performClick, so
 * its own listener handles it, then records the clicked view with SensorsDataAutoTrackHelper.
 */
package app.sticker.ui.prompt;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.widget.error.NetErrorView;

public final class NetErrorRetryListener implements View.OnClickListener {
    public final NetErrorView errorView;

    public NetErrorRetryListener(NetErrorView netErrorView) {
        this.errorView = netErrorView;
    }

    @Override
    public final void onClick(View view) {
        this.errorView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
