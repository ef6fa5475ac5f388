/*
 * Main-thread task that smoothly scrolls the seek view horizontally to the clip's in point in
 * pixels plus the timeline scroll offset, keeping the vertical scroll as it is; notifySelectorSize
 * posts it after a left-edge resize.
 */
package app.timeline.selector;

import com.eltator.library.video.bean.clip.Clip;

public final class ScrollToInPoint implements Runnable {
    public final SelectorPresenter host;

    public final Clip clip;

    @Override
    public final void run() {
        SelectorPresenter presenter = this.host;
        Clip item = this.clip;
        presenter.seekView.smoothScrollTo(presenter.timeline.timeToPixels(item.getInPoint()) + presenter.timeline.getScrollOffset(), presenter.seekView.getScrollY());
    }

    public ScrollToInPoint(SelectorPresenter selectorPresenter, Clip item) {
        this.host = selectorPresenter;
        this.clip = item;
    }
}
