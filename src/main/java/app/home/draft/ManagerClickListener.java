/*
 * Click listener that asks the home draft presenter to reload its drafts, then reports the click
 * to the auto-track analytics helper.
 */
package app.home.draft;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class ManagerClickListener implements View.OnClickListener {
    public final HomeDraftPresenter presenter;


    @Override
    public final void onClick(View view) {
        this.presenter.refreshDrafts();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ManagerClickListener(HomeDraftPresenter homeDraftPresenter) {
        this.presenter = homeDraftPresenter;
    }
}
