/*
 * Forwards a click to a NetErrorView by calling its performClick, so that view's own click handler
 * runs, then reports the click to Sensors analytics.
 */
package app.sticker.ui.prompt;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.widget.error.NetErrorView;

public final class NetErrorClickListener implements View.OnClickListener {
    public final NetErrorView errorView;
    public NetErrorClickListener(NetErrorView errorView){
        this.errorView = errorView;
    }
    @Override
    public final void onClick(View view) {
        this.errorView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
