/*
 * Wraps a nullable banner list, so callers must handle null.
 */
package com.eltator.vanilla.net.model.template

data class MaterialZoneBanner(
    val banners: List<MaterialZoneBannerItem>?
)
