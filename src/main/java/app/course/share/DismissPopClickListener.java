/*
 * Listener that closes the course share popup by dismissing its underlying PopupWindow, then
 * records the click with the analytics helper; it shares nothing.
 */
package app.course.share;

import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.course.pop.CourseSharePop;

public final class DismissPopClickListener implements View.OnClickListener {

    public final CourseSharePop popup;

    public DismissPopClickListener(CourseSharePop popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow pop = popup.pop;
        pop.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
