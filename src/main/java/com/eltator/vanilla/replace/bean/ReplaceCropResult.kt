/*
 * Bundles texture and crop matrix values with a pinch result; data-class equality compares the
 * arrays by reference.
 */
package com.eltator.vanilla.replace.bean

import com.eltator.library.video.bean.clip.PinchResult
import java.io.Serializable

data class ReplaceCropResult(
        val texMatrixValues: FloatArray,
        val cropMatrixValues: FloatArray,
        val pinchResult: PinchResult
) : Serializable
