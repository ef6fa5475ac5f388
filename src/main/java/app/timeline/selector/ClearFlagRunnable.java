/*
 * Posted task that nulls the presenter's previousItem, so getFocusedClip returns null from then
 * on.
 */
package app.timeline.selector;

public final class ClearFlagRunnable implements Runnable {
    public final SelectorPresenter host;

    @Override
    public final void run() {
        this.host.previousItem = null;
    }

    public ClearFlagRunnable(SelectorPresenter selectorPresenter) {
        this.host = selectorPresenter;
    }
}
