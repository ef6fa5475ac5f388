/*
 * Observer that takes each PagingData value it receives and hands it to the course fragment's
 * paging adapter, bound to the fragment's lifecycle.
 */
package app.course;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

import com.eltator.vanilla.activity.course.CourseFragment;

public final class CourseDataObserver implements Observer {

    public final CourseFragment fragment;

    public CourseDataObserver(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PagingData data = (PagingData) obj;
        PagingDataAdapter adapter = fragment.courseAdapter;
        Lifecycle lifecycle = fragment.getLifecycle();
        // Passing the fragment's lifecycle makes the adapter collect this data in that lifecycle's
        // coroutine scope, which ends when the lifecycle is destroyed.
        adapter.submitData(lifecycle, data);
    }
}
