/*
 * Blends an appended mask into the receiver bitmap at default size, using the track's mask mode.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import recognize.mask.RecognizeTrack

fun Bitmap.blendShowMaskBitmap(appendMask: Bitmap, segProcess: RecognizeTrack): Bitmap? {
    return blendMasksDefaultSize(
        this, appendMask, segProcess.maskMode, false
    )
}
