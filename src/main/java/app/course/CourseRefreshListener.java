/*
 * Pull-to-refresh listener for the smart refresh layout. It reloads the course list by calling
 * refresh() on the fragment's paging adapter, which makes the adapter reload its paging data.
 */
package app.course;

import androidx.paging.PagingDataAdapter;

import com.eltator.vanilla.activity.course.CourseFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class CourseRefreshListener implements OnRefreshListener {

    public final CourseFragment fragment;

    public CourseRefreshListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        PagingDataAdapter adapter = fragment.courseAdapter;
        adapter.refresh();
    }
}
