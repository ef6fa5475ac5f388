package app.course;

import androidx.paging.PagingDataAdapter;

import com.eltator.vanilla.activity.course.CourseFragment;

import g.m.a.b.c.a.f_2;
import g.m.a.b.c.c.g_2;

/**
 * Pull-to-refresh handler. It reloads the course list by refreshing the fragment's paging adapter.
 */
public final class CourseRefreshListener implements g_2 {

    public final CourseFragment fragment;

    public CourseRefreshListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void n1(f_2 refreshLayout) {
        PagingDataAdapter adapter = fragment.courseAdapter;
        adapter.refresh();
    }
}
