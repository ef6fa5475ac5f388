/*
 * Describes an overlay by type, center, feather, radius and rotation; only scaleX and scaleY are
 * mutable, and reverse defaults to false.
 */
package com.eltator.vanilla.template.mkn.model.clip

import java.io.Serializable

data class MKNOverlay(
        val type: Int?,
        val centerX: Float?,
        val centerY: Float?,
        val feather: Float?,
        val radius:Float?,
        val rotation: Float?,
        var scaleX:Float?,
        var scaleY:Float?,
        val reverse:Boolean? = false
        ):Serializable
