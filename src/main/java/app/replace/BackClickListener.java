/*
 * Click listener for a back button: each click runs the held ReplaceClipActivity's back handling,
 * then reports the clicked view to the Sensors Data auto-track helper.
 */
package app.replace;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.replace.ReplaceClipActivity;

/**
 * 返回按钮点击.
 */
public final class BackClickListener implements View.OnClickListener {

    /**
     * ReplaceClipActivity 页面.
     */
    public final ReplaceClipActivity activity;

    @Override
    public final void onClick(final View view) {
        this.activity.onBackPressed();
        // Runs only after onBackPressed returns; if that call throws, the click is not tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 创建BackClickListener.
     * @param activity  ReplaceClipActivity 页面.
     */
    public BackClickListener(final ReplaceClipActivity activity) {
        this.activity = activity;
    }

}
