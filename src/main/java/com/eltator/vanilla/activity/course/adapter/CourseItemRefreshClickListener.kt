/*
 * Turns a click on a course item into onCourseRefreshed with the bound CourseModel.Result,
 * ignoring which View was clicked.
 */
package com.eltator.vanilla.activity.course.adapter

import android.view.View
import app.course.CourseEventCallback
import com.eltator.vanilla.net.model.course.CourseModel

class CourseItemRefreshClickListener(
    private val listener: CourseEventCallback,
    private val data: CourseModel.Result
) : Function1<@JvmSuppressWildcards View, Unit> {
    override fun invoke(v: View) {
        listener.onCourseRefreshed(data)
    }
}
