/*
 * Sends the leg presenter a fixed result rectangle when called.
 */
package com.eltator.vanilla.activity.video.menu.layer.body

import android.graphics.RectF
import app.torsano.PrettifyLegPresenter

class DiscernRangeCallback(private val presenter: PrettifyLegPresenter) : () -> Unit {
    override fun invoke() {
        // The rectangle is left 0, top 0.5, right 0, bottom 0.8.
        presenter.onResult(RectF(0f, 1 - 0.5f, 0f, 1 - 0.2f))
    }
}
