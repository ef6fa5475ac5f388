/*
 * Pairs a numeric resource type with its display name for a tab.
 */
package com.eltator.vanilla.activity.album.bean

data class FavorTab(
    val resourceType: Int,
    val resourceName: String
)
