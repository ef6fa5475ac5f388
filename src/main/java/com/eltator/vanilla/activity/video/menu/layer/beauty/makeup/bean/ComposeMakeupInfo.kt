/*
 * A group of compose presets that share one makeup type. Its typeName is also returned as the
 * subtitle through SubTitleProvider.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

import app.beauty.makeup.SubTitleProvider

data class ComposeMakeupInfo(val composes: List<Compose>, val makeupType: String,
                             val typeName: String) : SubTitleProvider {
    override fun getSubTitle(): String? {
        return typeName
    }
}
