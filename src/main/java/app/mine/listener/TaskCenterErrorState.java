/*
 * Error state for the task center. It keeps the fragment and its binding, which
 * ErrorStateRetryClickListener reads on retry to set the loading state and reload the web view.
 */
package app.mine.listener;

import com.eltator.vanilla.databinding.FragmentTaskCenterBinding;
import com.eltator.vanilla.fragment.mine.TaskCenterFragment;

public final class TaskCenterErrorState extends ErrorStateHolder {

    public final TaskCenterFragment fragment;
    public final FragmentTaskCenterBinding binding;

    public TaskCenterErrorState(TaskCenterFragment fragment,
                                  FragmentTaskCenterBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}
