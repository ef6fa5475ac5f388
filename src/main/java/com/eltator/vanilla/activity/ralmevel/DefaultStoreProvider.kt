/*
 * Exposes an activity's ViewModelStore through a zero-argument function that reads it on each
 * call.
 */
package com.eltator.vanilla.activity.ralmevel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultStoreProvider(
    private val activity: ComponentActivity
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
