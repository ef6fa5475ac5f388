/*
 * Groups an MKNTemplate with its MKNPackageInfo, TemplateProtocol and name in one value.
 */
package com.eltator.vanilla.net.model.template

import com.eltator.vanilla.template.business.model.MKNPackageInfo
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.mkn.MKNTemplate

/**
 * Data-class equality compares all four fields.
 */
data class TemplateFileInfo constructor(
    val mknTemplate: MKNTemplate,
    val mknPackageInfo: MKNPackageInfo,
    val templateProtocol: TemplateProtocol,
    val name: String
)
