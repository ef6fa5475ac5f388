package com.bilibili.lib.blkv.internal.lock;

import app.cache.lock.ThreadLock;

/**
 * Each constant is the lock currently held; moveTo releases and takes locks to reach the target
 * state.
 */
public enum MixedLockState {

    NO_LOCK {
        @Override
        public void moveTo(final MixedLockState state, final ThreadLock lock) {
            switch (state) {
                case INCLUSIVE_LOCK:
                    lock.lock(true);
                    break;
                case EXCLUSIVE_LOCK:
                    lock.lock(false);
                    break;
                // Moving to the same state does nothing.
                default:
                    break;
            }
        }
    },

    INCLUSIVE_LOCK {
        @Override
        public void moveTo(final MixedLockState state, final ThreadLock lock) {
            switch (state) {
                case NO_LOCK:
                    lock.unlock(true);
                    break;
                // Inclusive is released before exclusive is taken, so the lock is briefly not
                // held; anything read under the inclusive lock may have changed.
                case EXCLUSIVE_LOCK:
                    lock.unlock(true);
                    lock.lock(false);
                    break;
                default:
                    break;
            }
        }
    },

    EXCLUSIVE_LOCK {
        @Override
        public void moveTo(final MixedLockState state, final ThreadLock lock) {
            switch (state) {
                case INCLUSIVE_LOCK:
                    // take the inclusive lock first, then fall through to release the exclusive one
                    lock.lock(true);
                case NO_LOCK:
                    lock.unlock(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves the held lock from this state to {@code state}; the boolean passed to the lock
     * selects the inclusive (true) or exclusive (false) lock.
     */
    public abstract void moveTo(MixedLockState state, ThreadLock lock);
}
