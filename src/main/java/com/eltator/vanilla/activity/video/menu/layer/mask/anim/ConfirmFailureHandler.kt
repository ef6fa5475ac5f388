/*
 * Cancels the manager's entire coroutine scope on any call, ignoring the cause.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.anim

import kotlinx.coroutines.cancel

class ConfirmFailureHandler(private val manger: MaskLayerAnimManger):(Throwable?)->Unit{
    override fun invoke(cause: Throwable?) {
        manger.scope.cancel()
    }
}
