/*
 * Declares a single accessor returning a BaseSyncCtResult of any type, reached through the Holder
 * singleton whose proxy is keyed by this interface.
 */
package app.video.bridge;

import com.eltator.library.view.bean.BaseSyncCtResult;

import app.dex.ValueHolder;

public interface SyncResultSource {

    final class Holder implements app.dex.Holder<SyncResultSource> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<SyncResultSource> proxy = new ValueHolder<>(SyncResultSource.class);
    }

    Holder instance = Holder.INSTANCE;

    BaseSyncCtResult<?> getSyncResult();
}
