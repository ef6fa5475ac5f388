/*
 * Posted task that takes the presenter out of its tokens list; notifySelectorSize posts it through
 * dataSource.post once a resize is committed.
 */
package app.timeline.selector;

public final class RemoveSelfTask implements Runnable {
    public final SelectorPresenter host;

    @Override
    public final void run() {
        SelectorPresenter presenter = this.host;
        presenter.tokens.remove(presenter);
    }

    public RemoveSelfTask(SelectorPresenter selectorPresenter) {
        this.host = selectorPresenter;
    }
}
