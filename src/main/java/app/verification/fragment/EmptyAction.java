/*
 * Shared no-op RxJava Action for callers that need a completion callback but have nothing to do.
 */
package app.verification.fragment;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {
    public static final EmptyAction instance = new EmptyAction();

    @Override
    public final void run() {
        // Nothing to do on completion.
    }
}
