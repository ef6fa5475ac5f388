package app.timeline.selector;

public final class ClearFlagRunnable implements Runnable {
    public final SelectorPresenter2 host;

    @Override
    public final void run() {
        // Forgets the host's previous item when this runnable runs.
        this.host.previousItem = null;
    }

    public ClearFlagRunnable(SelectorPresenter2 selectorPresenter2) {
        this.host = selectorPresenter2;
    }
}
