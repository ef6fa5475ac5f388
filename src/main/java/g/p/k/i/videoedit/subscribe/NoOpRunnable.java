/*
 * Shared RxJava Action whose run does nothing, for completions that need no handling.
 */
package g.p.k.i.videoedit.subscribe;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
