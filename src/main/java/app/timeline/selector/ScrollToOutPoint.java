/*
 * Main-thread task that smoothly scrolls the seek view to the clip's out point in pixels minus the
 * timeline scroll offset, keeping the vertical scroll; notifySelectorSize posts it after a resize
 * of any edge other than the left one.
 */
package app.timeline.selector;

import com.eltator.library.video.bean.clip.Clip;

public final class ScrollToOutPoint implements Runnable {
    public final SelectorPresenter host;

    public final Clip clip;

    @Override
    public final void run() {
        SelectorPresenter presenter = this.host;
        Clip item = this.clip;
        presenter.seekView.smoothScrollTo(presenter.timeline.timeToPixels(item.getOutPoint()) - presenter.timeline.getScrollOffset(), presenter.seekView.getScrollY());
    }

    public ScrollToOutPoint(SelectorPresenter selectorPresenter, Clip item) {
        this.host = selectorPresenter;
        this.clip = item;
    }
}
