/*
 * Stateless no-op Action, kept as a singleton and passed as the completion callback of the
 * verification-code request.
 */
package app.draft.popup;

import io.reactivex.functions.Action;

// Completion callback that does nothing.
public final class EmptyRunAction implements Action {
    public static final EmptyRunAction INSTANCE = new EmptyRunAction();

    @Override
    public final void run() {}
}
