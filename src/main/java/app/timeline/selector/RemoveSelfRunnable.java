/*
 * Posted task that removes the presenter from its own tokens list, undoing the tokens.add(this)
 * that trySelect makes before posting it.
 */
package app.timeline.selector;

public final class RemoveSelfRunnable implements Runnable {
    public final SelectorPresenter host;

    @Override
    public final void run() {
        this.host.tokens.remove(this.host);
    }

    public RemoveSelfRunnable(SelectorPresenter selectorPresenter) {
        this.host = selectorPresenter;
    }
}
