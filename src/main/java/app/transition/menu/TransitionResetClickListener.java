/*
 * Click listener that reloads the layer's transition menu through loadMenu, then reports the click
 * to analytics.
 */
package app.transition.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class TransitionResetClickListener implements View.OnClickListener {
    public final TransitionLayer presenter;

    public TransitionResetClickListener(TransitionLayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.loadMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
