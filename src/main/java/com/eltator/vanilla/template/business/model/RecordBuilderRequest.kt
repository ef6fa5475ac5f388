/*
 * Carries the inputs for building one record: a required MKN template, optional protocol, cover
 * image, duration and package info, and mutable flags and mappings that callers may change after
 * construction.
 */
package com.eltator.vanilla.template.business.model

import android.graphics.Bitmap
import com.eltator.vanilla.template.mkn.MKNTemplate
import java.io.Serializable

/**
 * mknTemplate is the only parameter without a default, so every construction must supply it.
 */
data class RecordBuilderRequest(
    val templateProtocol: TemplateProtocol? = null,
    val coverBitmap: Bitmap? = null,
    val duration: Long = 0,
    val templateId: String? = null,

    val mknTemplate: MKNTemplate,

    val mknPackageInfo: MKNPackageInfo? = null,
    var localMaterialMapping: MutableMap<String, String>? = null,
    var isDownloadResource: Boolean? = true,
    var videoUsePlaceholder : Boolean? = false,
    var isProTemplate: Boolean = false,
    var templateName: String? = null,
) : Serializable {

}
