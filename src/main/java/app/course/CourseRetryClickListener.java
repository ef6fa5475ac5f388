/*
 * Retry button listener. It reloads the course list through the fragment's paging adapter, the
 * same refresh() call the pull-to-refresh listener makes, and then reports the click to analytics.
 */
package app.course;

import android.view.View;

import androidx.paging.PagingDataAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.course.CourseFragment;

public final class CourseRetryClickListener implements View.OnClickListener {

    public final CourseFragment fragment;

    public CourseRetryClickListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PagingDataAdapter adapter = fragment.courseAdapter;
        adapter.refresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
