/*
 * Runs mask recognition for one track and suspends until the waiter holds a ready result or its
 * latch is released. A timeout runnable is posted first. The finally block removes it and the
 * segmentation callback on every exit, including cancellation and failure.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.MaskRecoWaiter
import app.util.store.AppContext
import recognize.mask.RecognizeTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun MaskRecoWaiter.lockMaskFrame(
    scope: CoroutineScope,
    recognizeItem: RecognizeTrack
): Pair<String, String>? {
    val handler = AppContext.Holder.instance.handler
    try {
        handler.postDelayed(timeoutRunnable, timeoutMillis)
        val items = listOf(recognizeItem)
        val reco = maskPresenter
        val startMillis = recognizeItem.inPoint
        reco.addDefaultCallback(this)
        maskPresenter.prepareResources(
            items, LockMaskCallback(scope, this, recognizeItem, items, startMillis)
        )
        // Skips the wait when the result was already ready during prepareResources.
        if (!MaskRecoWaiter.isResultReady(this)) {
            latch.await()
        }
        scope.ensureActive()
        // Returns the mask path then the alpha path, or null when the wait ended without a ready
        // result.
        return if (MaskRecoWaiter.isResultReady(this)) maskPath!! to alphaPath!! else null
    } finally {
        handler.removeCallbacks(timeoutRunnable)
        maskPresenter.removeSegCallback(this)
    }
}
