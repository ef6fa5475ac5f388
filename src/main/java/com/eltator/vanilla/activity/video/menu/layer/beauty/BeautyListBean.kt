/*
 * Holds one beauty option's icons, name, selection flag, optional effect, default percent and
 * progress; the object is serializable and can be cloned publicly.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty

import app.video.effect.model.MsBeautyEffect
import java.io.Serializable

data class BeautyListBean(
    val negativeRes: Int,
    val activeRes: Int,
    val name: String,
    var isActive: Boolean,
    var beautyEffect: MsBeautyEffect? = null,
    val defaultPercentValue: Float = 0f,
    var currentProgress: Int = 0
) : Serializable, Cloneable {
    /**
     * super.clone() copies fields shallowly, so a clone shares the same beautyEffect object.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone() = super.clone()
}
