/*
 * Handles loaded template data by wrapping the template and protocol in a request and passing it,
 * with the stored draft manager and binding, to the activity's loadTemplate. The upload result is
 * not used.
 */
package com.eltator.vanilla.template.activity

import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.business.model.UploadMKNResult
import com.eltator.vanilla.template.business.model.UseTemplateRequest
import com.eltator.vanilla.template.draft.TemplateDraftManager
import com.eltator.vanilla.template.mkn.MKNTemplate

class InitDataTemplateCallback(
    private val activity: UseTemplateReplaceActivity,
    private val draftManager: TemplateDraftManager,
    private val bind: ActivityUseTemplateReplaceBinding
) : (MKNTemplate, TemplateProtocol, UploadMKNResult) -> Unit {
    override operator fun invoke(mknTemplate: MKNTemplate, templateProtocol: TemplateProtocol, uploadResult: UploadMKNResult) {
        // Only the template and protocol are carried over; the last two request arguments are
        // passed as null.
        val req = UseTemplateRequest(mknTemplate, templateProtocol, null, null)
        activity.loadTemplate(draftManager, bind, req)
    }
}
