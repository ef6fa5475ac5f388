/*
 * Supplies an activity's ViewModelStore each time it is invoked, as a zero-argument function.
 */
package com.eltator.vanilla.activity.video

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore

}
