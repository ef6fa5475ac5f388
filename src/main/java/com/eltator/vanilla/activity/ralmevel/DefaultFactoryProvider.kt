/*
 * Wraps an activity's default ViewModel factory as a zero-argument function, so callers can fetch
 * it lazily.
 */
package com.eltator.vanilla.activity.ralmevel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
