/*
 * Carries what is needed to apply a template: the template, its protocol, optional clip records,
 * identifier, name and a pro flag, serializable as one object.
 */
package com.eltator.vanilla.template.business.model

import com.eltator.vanilla.template.mkn.MKNTemplate
import java.io.Serializable

data class UseTemplateRequest(
    val mknTemplate: MKNTemplate,
    val templateProtocol: TemplateProtocol,
    var templateClipRecords: List<TemplateClipRecord>? = null,
    var templateId: String? = null,
    var isPro: Boolean = false,
    var templateName: String? = null,
) : Serializable
