/*
 * Removes itself from the given owner's lifecycle on ON_DESTROY and does nothing for any other
 * event.
 */
package com.eltator.vanilla.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AttachLifecycleObserver(private val owner:LifecycleOwner):LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(event==Lifecycle.Event.ON_DESTROY){
            owner.lifecycle.removeObserver(this)
        }
    }
}
