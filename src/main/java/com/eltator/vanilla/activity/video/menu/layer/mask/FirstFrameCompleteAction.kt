/*
 * Adapts a nullable first-frame listener into a function that calls its onComplete.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

class FirstFrameCompleteAction(private val firstFrameListener: MaskPresenter.FirstFrameListener?): () -> Unit{
    override fun invoke() {
        firstFrameListener?.onComplete()
    }
}
