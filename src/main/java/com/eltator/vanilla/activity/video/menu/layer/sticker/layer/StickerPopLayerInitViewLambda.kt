/*
 * Handles a page selection by index: when the page at p1 is the favorites model, its saved page is
 * restored.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer

import app.sticker.layer.StickerLayer
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel

class StickerPopLayerInitViewLambda(private val layer: StickerLayer) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        layer.presenter.apply {
            val pageModel = pages[p1]
            if (pageModel is StickerFavoritePagerModel) {
                // The !! throws if pagerInfo is still null.
                favoriteModel.pagerInfo!!.restorePage()
            }
        }
    }
}
