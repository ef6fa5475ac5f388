/*
 * Declares the transaction protocol. runUnsynced and runSynced wrap a function between begin and
 * commit, committing in finally so the transaction closes even when the function throws. Begin
 * runs before try, so a failing begin commits nothing.
 */
package app.sync.manager;

import kotlin.jvm.functions.Function0;

public interface SyncManager {
    void syncNow();

    void beginTransaction(boolean syncNvsAndOp);

    void commitTransaction();

    /**
     * 开始一个同步事务
     */
    default void beginSync2() {
        beginTransaction(true);
    }

    /**
     * 在不同步的事务中执行
     */
    default <T> T runUnsynced(Function0<? extends T> function) {
        beginTransaction(false);
        try {
            return function.invoke();
        } finally {
            commitTransaction();
        }
    }

    /**
     * 在同步事务中执行
     */
    default <T> T runSynced(Function0<? extends T> function) {
        beginSync2();
        try {
            return function.invoke();
        } finally {
            commitTransaction();
        }
    }
}
