/*
 * Album item for a video file, which may also be a template carrying a name, a pro flag and two
 * mkn paths. The template flag decides the reported resource type, and clone and copy carry every
 * video field. AlbumResult reads these fields when it turns the item into a video attach item,
 * copying the template fields only when the flag is set.
 */
package com.eltator.vanilla.activity.album.bean.album;

import com.eltator.vanilla.activity.album.bean.ResourceType;

public class AlbumVideo extends AlbumItem  {

    private long duration = 0; // ms
    // 只有音频
    private boolean onlyAudio = false;
    // 是否为模板
    private boolean isTemplate = false;

    private boolean isProTemplate = false;

    private String templateName;

    private String mknPath;

    private String mknAttachedPath;

    @Override
    public long getDuration() {
        return duration;
    }

    public AlbumVideo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean isOnlyAudio() {
        return onlyAudio;
    }

    public void setOnlyAudio(boolean onlyAudio) {
        this.onlyAudio = onlyAudio;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public boolean isProTemplate() {
        return isProTemplate;
    }

    public void setProTemplate(boolean proTemplate) {
        isProTemplate = proTemplate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getMknPath() {
        return mknPath;
    }

    public void setMknPath(String mknPath) {
        this.mknPath = mknPath;
    }

    public String getMknAttachedPath() {
        return mknAttachedPath;
    }

    public void setMknAttachedPath(String mknAttachedPath) {
        this.mknAttachedPath = mknAttachedPath;
    }

    @Override
    public int getResourceType() {
        // A template video reports TEMPLATE (5), and any other video reports VIDEO (2).
        return isTemplate ? ResourceType.TEMPLATE : ResourceType.VIDEO;
    }

    @Override
    public IAlbumItem cloneItem() {
        IAlbumItem item = new AlbumVideo();
        item.copy(this);
        return item;
    }

    @Override
    public void copy(IAlbumItem item) {
        super.copy(item);
        // super.copy always copies the base fields; the video fields follow only when the source
        // is also an AlbumVideo, so copying from an image keeps this object's own duration and
        // template data.
        if (!(item instanceof AlbumVideo)) return;
        AlbumVideo temp = (AlbumVideo) item;
        this.duration = temp.duration;
        this.onlyAudio = temp.onlyAudio;
        this.isTemplate = temp.isTemplate;
        this.isProTemplate = temp.isProTemplate;
        this.templateName = temp.templateName;
        this.mknPath = temp.mknPath;
        this.mknAttachedPath = temp.mknAttachedPath;
    }
}
