package app.gl.texturepool;

import i.Metadata;
import i.s.b.Intrinsics;
import app.track.collect.EventCollector;

import java.lang.ref.WeakReference;

@Metadata
public final class TexturePoolCleaner implements EventCollector {

    /**
     * Rejects a null pool; no field keeps a reference to it.
     */
    public TexturePoolCleaner(TexturePool pool) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        new WeakReference<>(pool);
    }

}
