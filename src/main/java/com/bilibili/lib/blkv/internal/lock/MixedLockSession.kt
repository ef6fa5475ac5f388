package com.bilibili.lib.blkv.internal.lock

import app.cache.lock.LockManager
import app.cache.lock.LockStackImpl

internal class MixedLockSession(val session: LockManager) : LockManager.LockSession {
    var closed = false

    val handle: LockManager.LockStack = LockStackImpl(session.activeThreadLock)
    val process: LockManager.LockStack by lazy(LazyThreadSafetyMode.NONE) {
        LockStackImpl(session.currentThreadLock)
    }

    /** The thread lock's stack; it must be left on the thread that took it. */
    override fun reopenStack() = handle

    /** The process lock's stack (the file lock once the file is open). */
    override fun acquireStack() = process

    override fun close() {
        if (closed) {
            return
        }
        // Marked closed before releasing, so a second close does nothing even if a release throws.
        closed = true
        // The process lock is released first, and the thread lock is released even if that throws.
        try {
            process.close()
        } finally {
            handle.close()
        }
    }
}
