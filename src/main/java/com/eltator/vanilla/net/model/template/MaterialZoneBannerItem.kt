/*
 * Pairs a banner's imageUrl with its linkUrl, both non-null strings.
 */
package com.eltator.vanilla.net.model.template

data class MaterialZoneBannerItem(
    val imageUrl: String,
    val linkUrl: String
)
