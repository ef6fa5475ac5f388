/*
 * Lazy initializer for googleSubscribePermissionLiveData, which stays unset until a purchase
 * result is posted.
 */
package com.eltator.vanilla.activity.video.viewmodel

import androidx.lifecycle.MutableLiveData

internal object GoogleSubscribePermissionLiveDataFactory :
    () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

}
