/*
 * Done callback for checkUnsureRes that sets isProfessionalLiveData to true on every call.
 */
package com.eltator.vanilla.activity.video.viewmodel

internal class CheckUnsureResDoneHandler(private val model: ProfessionalViewModel) :
    () -> Unit {
    override fun invoke() {
        model.isProfessionalLiveData.value = true
    }
}
