/*
 * Runnable that reports one auto-scroll step, passing the owning scroller's axis and the task's
 * direction and speed to the listener.
 */
package video.seek.scroll;

import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;

public final class ScrollTask implements Runnable {

    public final AbsAutoScroller.AutoScrollThread task;

    public ScrollTask(AbsAutoScroller.AutoScrollThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        AbsAutoScroller.AutoScrollThread task = this.task;
        AbsAutoScroller owner = task.owner;
        AbsAutoScroller.ScrollListener listener = owner.listener;
        // If no listener is registered, the run does nothing.
        if (listener != null) {
            AbsAutoScroller.TYPE axis = owner.getAxis();
            listener.onScroll(axis, task.direction, task.speed);
        }
    }
}
