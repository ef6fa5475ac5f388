/*
 * Value event describing a change to a template draft: draft and template ids, the new video path,
 * the affected clip and an optional background color. Only newVideoPath is required, and the other
 * four fields may be null. Equality compares all five fields, and hashCode combines them in the
 * same order.
 */
package app.template.edit.model;

import kotlin.jvm.internal.Intrinsics;

public final class OnTemplateChangeEvent {
    public final Long    templateDraftId;
    public final String  templateId;
    public final String  newVideoPath;
    public final String  clipId;
    public final Integer backgroundColor;

    public OnTemplateChangeEvent(Long templateDraftId, String templateId, String newVideoPath, String clipId, Integer backgroundColor) {
        // A null newVideoPath is rejected here, which is why hashCode calls
        // newVideoPath.hashCode() directly.
        Intrinsics.checkNotNullParameter(newVideoPath, "newVideoPath");
        this.templateDraftId = templateDraftId;
        this.templateId = templateId;
        this.newVideoPath = newVideoPath;
        this.clipId = clipId;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OnTemplateChangeEvent)) {
            return false;
        }
        OnTemplateChangeEvent other = (OnTemplateChangeEvent) o;
        if (!Intrinsics.areEqual(templateDraftId, other.templateDraftId)) return false;
        if (!Intrinsics.areEqual(templateId, other.templateId)) return false;
        if (!Intrinsics.areEqual(newVideoPath, other.newVideoPath)) return false;
        if (!Intrinsics.areEqual(clipId, other.clipId)) return false;
        if (!Intrinsics.areEqual(backgroundColor, other.backgroundColor)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order as h = (h + fieldHash) * 31, with each null
        // counting as 0. For example, with every nullable field null and newVideoPath hashing to
        // 5: 0, 0, then 155, then 4805, and the result is 4805.
        int hashCode = (templateDraftId == null ? 0 : templateDraftId.hashCode()) * 31;
        String str = templateId;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        int hashCode3 = (hashCode2 + newVideoPath.hashCode()) * 31;
        String str2 = clipId;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Integer num = backgroundColor;
        return hashCode4 + (num == null ? 0 : num.hashCode());
    }

    @Override
    public String toString() {
        return "OnTemplateChangeEvent(templateDraftId=" + templateDraftId + ", templateId=" + ((Object) templateId) + ", newVideoPath=" + newVideoPath + ", clipId=" + ((Object) clipId) + ", backgroundColor=" + backgroundColor + ')';
    }


}
