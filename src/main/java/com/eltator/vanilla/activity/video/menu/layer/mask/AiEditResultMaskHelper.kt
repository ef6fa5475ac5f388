package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import app.mask.io.MaskData

/**
 * The mask shown for a frame whose stored paint file holds only a delta: the feature result with
 * the delta added or cut away as the file's mask mode says.
 */
object AiEditResultMaskHelper {
    fun currentShowMask(featureMask: Bitmap, deltaMask: Bitmap, data: MaskData): Bitmap =
        blendMasksDefaultSize(featureMask, deltaMask, data.mode, true)
}
