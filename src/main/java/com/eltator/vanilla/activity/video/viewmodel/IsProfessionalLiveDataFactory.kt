/*
 * Lazy initializer for isProfessionalLiveData, which starts at false so observers see
 * non-professional until a handler sets true.
 */
package com.eltator.vanilla.activity.video.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsProfessionalLiveDataFactory :
    () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }

}
