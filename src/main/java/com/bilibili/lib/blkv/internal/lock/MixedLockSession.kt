package com.bilibili.lib.blkv.internal.lock

internal class MixedLockSession(val session: MixedLock) : MixedLock.LockSession {
    var closed = false

    override val handle: MixedLock.MixedLockHandle = LockStackImpl(session.threadLock)
    override val process: MixedLock.MixedLockHandle by lazy(LazyThreadSafetyMode.NONE) {
        LockStackImpl(session.currentLock)
    }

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
