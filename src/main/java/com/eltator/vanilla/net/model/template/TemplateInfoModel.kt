/*
 * Carries three non-null URL strings: mknUrl, mknAttachedUrl and mknVideoUrl.
 */
package com.eltator.vanilla.net.model.template

data class TemplateInfoModel(
    val mknUrl: String,
    val mknAttachedUrl: String,
    val mknVideoUrl: String
)
