/*
 * Handles a click on the retry control by loading the fragment's categories again, then records
 * the click for auto-tracking.
 */
package app.soundeffect.category;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryFragment;

public final class RetryClickListener implements View.OnClickListener {
    public final EffectCategoryFragment fragment;

    public RetryClickListener(EffectCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each click starts a new load, with no check for a load already running.
        fragment.loadCategories();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
