package app.draft.popup;

import io.reactivex.functions.Consumer;

// Error callback that ignores the error.
public final class IgnoreErrorConsumer implements Consumer {
    /**
     * Used as the error callback of the code request, so a failure shows nothing.
     */
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object obj) {}
}
