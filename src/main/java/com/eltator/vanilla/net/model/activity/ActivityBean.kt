/*
 * Pairs two ActivityModel lists, banners and videos; either may be null, distinct from empty.
 */
package com.eltator.vanilla.net.model.activity

data class ActivityBean(
    val banners: List<ActivityModel>?,
    val videos: List<ActivityModel>?
)
