/*
 * Wraps a coroutine Deferred that resolves to a MaskStateHolder, exposed through the final field
 * source.
 */
package app.mask.cache;

import androidx.annotation.NonNull;

import app.mask.render.MaskStateHolder;

import kotlinx.coroutines.Deferred;

public class LoadTask {

    public final Deferred<MaskStateHolder> source;

    public LoadTask(@NonNull final Deferred<MaskStateHolder> source, final long n) {
        this.source = source;
    }
}
