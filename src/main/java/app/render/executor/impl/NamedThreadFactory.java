/*
 * Names each pool thread after its owning PoolExecutor, so all threads of one pool share the same
 * name.
 */
package app.render.executor.impl;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
	public final PoolExecutor pool;

    public NamedThreadFactory(PoolExecutor pool) {
        this.pool = pool;
    }

    @Override
    public final Thread newThread(Runnable r) {
    	PoolExecutor pool = this.pool;
        Intrinsics.checkNotNullParameter(pool, "this$0");
        return new Thread(r, pool.name);
    }
}
