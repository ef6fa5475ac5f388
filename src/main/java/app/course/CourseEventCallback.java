/*
 * Callback pair for course results: one for fetches, one for refreshes.
 */
package app.course;

import com.eltator.vanilla.net.model.course.CourseModel;

public interface CourseEventCallback {

    void onCourseFetched(CourseModel.Result result);

    void onCourseRefreshed(CourseModel.Result result);
}
