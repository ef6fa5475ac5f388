/*
 * Makes subclasses coroutine scopes that reuse the context of a given scope, so coroutines
 * launched from them share that scope's job.
 */
package app.transition.cache;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public class ScopedCoroutine implements CoroutineScope {
    public final CoroutineScope scope;

    public ScopedCoroutine(CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
