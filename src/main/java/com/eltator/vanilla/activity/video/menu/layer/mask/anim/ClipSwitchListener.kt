/*
 * Sets the category range of each mask track that a master-clip switch prepares, then passes the
 * track to the apply listener, so that listener sees the final range.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.anim

import recognize.mask.RecognizeTrack
import app.mask.cache.MaskApplyListener
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.ICategoryRange
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter

class ClipSwitchListener(private val range: ICategoryRange?,  private val onPrepare:MaskApplyListener):MaskPresenter.ItemCallback{
    override fun onItem(item: RecognizeTrack) {
        when{
            // No recorded range, or an ORIGIN or CHROMA selection, falls back to ORIGIN; otherwise
            // the recorded range is applied.
            range ==null || item.selectFeature ==FeatureEnum.ORIGIN || item.selectFeature ==FeatureEnum.CHROMA ->{
                item.getRecognizeCategoryRange(null).reset(FeatureEnum.ORIGIN,FeatureEnum.ORIGIN.name)
            }
            else ->{
                item.getRecognizeCategoryRange(null).reset(range)
            }
        }

        onPrepare.onItem(item)
    }

}
