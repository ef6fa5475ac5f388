package app.timeline.selector;

public final class RemoveSelfTask implements Runnable {
    public final SelectorPresenter2 host;

    @Override
    public final void run() {
        SelectorPresenter2 presenter = this.host;
        // Removes the presenter from its own tokens collection.
        presenter.tokens.remove(presenter);
    }

    public RemoveSelfTask(SelectorPresenter2 selectorPresenter2) {
        this.host = selectorPresenter2;
    }
}
