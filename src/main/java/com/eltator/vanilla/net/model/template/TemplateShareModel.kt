/*
 * Holds title, url, desc and image, all non-null strings.
 */
package com.eltator.vanilla.net.model.template

data class TemplateShareModel(
    val title: String,
    val url: String,
    val desc: String,
    val image: String
)
