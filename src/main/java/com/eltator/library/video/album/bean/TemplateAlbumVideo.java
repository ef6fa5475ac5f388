/*
 * An album video entry that also carries a template id and a draft id, both plain fields set and
 * read through the final accessors below.
 */
package com.eltator.library.video.album.bean;

import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;

public final class TemplateAlbumVideo extends AlbumVideo {

    /**
     * Boxed Long, so a video with no draft can hold null here.
     */
    private Long draftId;
    private String templateId;

    public final Long getDraftId() {
        return draftId;
    }

    public final String getTemplateId() {
        return templateId;
    }

    public final void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public final void setTemplateId(String templateId) {
        this.templateId = templateId;
    }


}
