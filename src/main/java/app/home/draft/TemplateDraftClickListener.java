/*
 * Click listener that makes the template draft manager reload its drafts, then reports the click
 * to the auto-track analytics helper; if the refresh throws, no click is reported.
 */
package app.home.draft;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.main.MainTemplateDraftManager;

public final class TemplateDraftClickListener implements View.OnClickListener {
    public final MainTemplateDraftManager manager;


    @Override
    public final void onClick(View view) {
        MainTemplateDraftManager manager = this.manager;
        manager.refreshDrafts();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public TemplateDraftClickListener(MainTemplateDraftManager mainTemplateDraftManager) {
        this.manager = mainTemplateDraftManager;
    }
}
