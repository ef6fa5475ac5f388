/*
 * Holds one keyframe's optional position, adjustment and overlay settings; only the overlay can be
 * replaced after construction.
 */
package com.eltator.vanilla.template.mkn.model.clip

import com.eltator.vanilla.template.mkn.model.param.MKNAdjustParam
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam

import java.io.Serializable

data class MKNKeyFrame(
        val posParam: MKNPosParam?,
        val adjustParam: MKNAdjustParam?,
        var overlay:MKNOverlay?
) : Serializable
