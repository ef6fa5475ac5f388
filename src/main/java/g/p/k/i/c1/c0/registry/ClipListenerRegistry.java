/*
 * Lets listeners be registered against a dirty-flag mask and a clip class, optionally with one
 * excluded class.
 */
package g.p.k.i.c1.c0.registry;

import app.sync.SyncPresenter;

public interface ClipListenerRegistry {
    void addListener(int dirtyFlag, Class<?> clazz, SyncPresenter syncer);

    void addExcludingListener(final int dirtyFlag, final Class<?> clazz, final Class<?> exclude, final SyncPresenter syncer);
}
