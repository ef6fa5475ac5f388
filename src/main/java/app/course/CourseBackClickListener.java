/*
 * Click listener for the course web page that runs the activity's back handling first and then
 * reports the tap to the Sensors Analytics auto-track helper.
 */
package app.course;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.course.CourseWebActivity;

public final class CourseBackClickListener implements View.OnClickListener {

    public final CourseWebActivity activity;

    public CourseBackClickListener(CourseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
