/*
 * Groups the SingleMakeup entries of one makeup type, and getSubTitle shows typeName as their
 * heading.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

import com.eltator.library.video.bean.beauty.SingleMakeup
import app.beauty.makeup.SubTitleProvider

data class SingleMakeUpInfo(
    val makeupType: String,
    val typeName: String,
    val singleMakeups: List<SingleMakeup>
) : SubTitleProvider {
    override fun getSubTitle(): String = typeName
}
