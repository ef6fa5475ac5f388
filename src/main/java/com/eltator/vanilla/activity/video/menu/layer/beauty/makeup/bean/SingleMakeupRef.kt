package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

/**
 * 单个妆容的统一信息
 */
data class SingleMakeupRef(val uniqueId: String, val initValue: Float)
