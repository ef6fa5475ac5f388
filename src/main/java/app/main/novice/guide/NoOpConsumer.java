/*
 * Swallows any Throwable passed to it; the single shared INSTANCE serves every caller.
 */
package app.main.novice.guide;

import io.reactivex.functions.Consumer;

public final class NoOpConsumer implements Consumer<Throwable> {
    
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();
    
    @Override
    public final void accept(Throwable th) {
        // Errors are ignored.
    }
    
}
