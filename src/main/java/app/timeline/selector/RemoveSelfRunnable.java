package app.timeline.selector;

public final class RemoveSelfRunnable implements Runnable {
    public final SelectorPresenter2 host;

    @Override
    public final void run() {
        // Removes the host itself from its own tokens collection.
        this.host.tokens.remove(this.host);
    }

    public RemoveSelfRunnable(SelectorPresenter2 selectorPresenter2) {
        this.host = selectorPresenter2;
    }
}
