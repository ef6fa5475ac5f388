/*
 * Dismisses a shared popup when the observed lifecycle is destroyed, then clears the holder so a
 * later destroy finds nothing to dismiss.
 */
package com.eltator.vanilla.activity.draft.pop

import android.widget.PopupWindow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlin.jvm.internal.Ref

/**
 * [TemplateDraftSettingPopup] 中使用到
 */
class PopupDismissObserver(private val popupRef: Ref.ObjectRef<PopupWindow?>) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyed() {
        popupRef.element?.also { popup ->
            popup.dismiss()
            popupRef.element = null
        }
    }
}
