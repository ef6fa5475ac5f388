/*
 * Gives each mask track produced by a picture-in-picture switch its category range, then forwards
 * it to the apply listener, in the same way as the master-clip listener.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.anim

import recognize.mask.RecognizeTrack
import app.mask.cache.MaskApplyListener
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.ICategoryRange
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter

class PicInPicSwitchListener(private val range: ICategoryRange?, private val onPrepare: MaskApplyListener):MaskPresenter.ItemCallback{
    override fun onItem(item: RecognizeTrack) {
        when{
            // Without a recorded range, or with ORIGIN or CHROMA selected, the range resets to
            // ORIGIN; otherwise it takes the recorded one.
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
