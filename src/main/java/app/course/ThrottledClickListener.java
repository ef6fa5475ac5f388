package app.course;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * An abstract class for managing click events that should be throttled
 * to a specific time interval.
 *
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * Time of the latest click. It is updated even when that click is ignored.
     */
    public long lastClickTime;

    /**
     * Implements the actual onClick() logic.
     *
     * @param view The view that was clicked.
     */
    public abstract void onSingleClick(View view);

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The first click always passes, because lastClickTime starts at 0.
        long interval = currentTime - lastClickTime;
        //不能太频繁点击
        if (interval > 1000L) {
            //具体处理逻辑
            onSingleClick(view);
        }
        // This runs for ignored clicks too, so tapping steadily at under one second apart keeps
        // every tap after the first ignored.
        lastClickTime = currentTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
