/*
 * Event collector registered for the texture pool; its constructor requires a non-null pool.
 */
package app.gl.texturepool;

import kotlin.jvm.internal.Intrinsics;
import app.track.collect.EventCollector;

import java.lang.ref.WeakReference;

public final class TexturePoolCleaner implements EventCollector {

    public TexturePoolCleaner(TexturePool pool) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        new WeakReference<>(pool);
    }

}
