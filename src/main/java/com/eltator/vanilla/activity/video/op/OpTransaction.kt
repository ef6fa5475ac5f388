/*
 * Keeps a reference count around an optional Record, runs a callback when the last reference is
 * removed, and commits null once discard is set.
 */
package com.eltator.vanilla.activity.video.op

import java.util.Stack

data class OpTransaction(var record: Record?) {
  private val refs = Stack<Any>()
  var discard = false

  fun addRef() {
    refs.push(Any())
  }

  fun <T> removeRef(funcAtEmpty: () -> T): T? {
    // Each call must follow a matching addRef, because popping an empty Stack throws
    // EmptyStackException.
    refs.pop()
    if (refs.isEmpty()) {
      return funcAtEmpty()
    }
    return null
  }

  fun commit(): Record? =
      if (discard) null else record
}
