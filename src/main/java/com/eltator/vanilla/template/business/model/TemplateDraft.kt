/*
 * Bundles the state of one template-based draft: the editing draft, template protocol, MKN
 * template, an op record, the clip records, package info, and the template's id, name and pro
 * flag.
 */
package com.eltator.vanilla.template.business.model

import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.template.mkn.MKNTemplate
import java.io.Serializable

data class TemplateDraft(
        var draft: Draft? = null,
        var templateProtocol: TemplateProtocol? = null,
        var mknTemplate: MKNTemplate? = null,
        var record: Record? = null,
        var templateClipRecords: List<TemplateClipRecord>? = null,
        var mknPackageInfo: MKNPackageInfo? = null,
        var templateId: String? = null,
        var isPro: Boolean = false,
        var templateName: String? = null
) : Serializable {
    /**
     * Each nested object is copied through its own copy(). Clip records are copied per element,
     * but their matrices stay shared. mknPackageInfo is carried over by reference.
     */
    fun copy(): TemplateDraft {
        val draft = TemplateDraft()
        draft.draft = this.draft?.copy()
        draft.templateProtocol = this.templateProtocol?.copy()
        draft.mknTemplate = this.mknTemplate?.copy()
        // The result of record.copy() is cast back with as?, so a copy that is not a Record leaves
        // this field null.
        draft.record = this.record?.copy() as? Record?
        draft.templateClipRecords = this.templateClipRecords?.map { it.copy() }
        draft.mknPackageInfo = this.mknPackageInfo
        draft.templateId = this.templateId
        draft.isPro = this.isPro
        draft.templateName = this.templateName
        return draft
    }

    fun getClipRecordById(clipId: String): TemplateClipRecord? {
        // Returns the first match, so with duplicate ids the later records are never found; gives
        // null when the list is null or has no match.
        return templateClipRecords?.firstOrNull { it.clipId == clipId }
    }
}
