/*
 * Tracks nested lock levels for a ThreadLock as a stack of MixedLockState values. The stack starts
 * with NO_LOCK, and its top is the current state. Changes between levels are made by the state's
 * moveTo using the held lock.
 */
package app.cache.lock;

import com.bilibili.lib.blkv.internal.lock.MixedLockState;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class LockStackImpl implements LockManager.LockStack {
  public final ArrayList<MixedLockState> stack;
  public final ThreadLock lock;

  @Override
  public MixedLockState currentState() {
       return CollectionsKt.last(stack);
  }

  public LockStackImpl(ThreadLock lock) {
    Intrinsics.checkParameterIsNotNull(lock, "lock");
    this.lock = lock;
    // The stack is created with NO_LOCK as its bottom entry, so currentState always has an element
    // to read.
    this.stack = new ArrayList<>(3);
    this.stack.add(MixedLockState.NO_LOCK);
  }

  @Override
  public boolean isShareable() {
    return currentState() != MixedLockState.EXCLUSIVE_LOCK && this.lock.isHeld(false);
  }

  @Override
  public void release() {
    MixedLockState state = currentState();
      if (state != MixedLockState.NO_LOCK) {
        // The top entry is popped, and the lock then moves back to the state that is now on top.
        this.stack.remove(CollectionsKt.getLastIndex(this.stack));
        state.moveTo(currentState(), this.lock);
      }

  }

  @Override
  public void close() {
    // This drops the lock to NO_LOCK but leaves the stack entries in place.
    currentState().moveTo(MixedLockState.NO_LOCK, this.lock);
  }

  @Override
  public void acquire(MixedLockState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    MixedLockState curr = this.currentState();
    // A request that is not above the current top changes nothing, so repeated acquires of the
    // same level push only one entry.
    if (curr.compareTo(state) < 0) {
      curr.moveTo(state, this.lock);
      this.stack.add(state);
    }
  }

  @Override
  public void downgrade(MixedLockState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    MixedLockState curr = this.currentState();
     // The lock moves first. Then every entry above the target is popped, and the target is pushed
     // if the remaining top differs from it.
     curr.moveTo(state, this.lock);
    for(; curr.compareTo(state) > 0; curr = this.currentState()) {
      this.stack.remove(CollectionsKt.getLastIndex(this.stack));
    }

    if (curr != state) {
      this.stack.add(state);
    }

  }
}
