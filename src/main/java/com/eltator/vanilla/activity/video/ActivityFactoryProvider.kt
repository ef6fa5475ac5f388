/*
 * Supplies an activity's default ViewModelProvider.Factory each time it is invoked, as a
 * zero-argument function.
 */
package com.eltator.vanilla.activity.video

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

}
