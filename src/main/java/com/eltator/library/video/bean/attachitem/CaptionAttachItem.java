/*
 * Attach item for a caption: a path, an icon path, a size, an optional pending size, a duration
 * and an asset uuid with its resource and licence paths. Builder fills one instance from explicit
 * values or from a tracking caption item, and copy and cloneItem duplicate it, cloning the pending
 * size rather than sharing it. It adds no draft checks and sets no duration limit.
 */
package com.eltator.library.video.bean.attachitem;

import com.google.gson.annotations.SerializedName;
import com.eltator.library.video.draft.bean.Draft;

import java.io.File;

public final class CaptionAttachItem implements IAttachItem, IAttachSize {
    private long duration;
    private String iconPath;
    private String path;
    private PendingSize pendingSize;
    private float height;
    private float width;
    /**
     * Gson reads and writes this field under the key assetUuid.
     */
    @SerializedName(value = "assetUuid")
    private String uuid;
    private String uuidLicPath;
    private String uuidResPath;

    public static final class Builder {
        private final CaptionAttachItem attachItem = new CaptionAttachItem();

        public final Builder asItem(String path, float width, float height, String uuid, String uuidResPath, String uuidLicPath, String iconPath, long duration) {
            this.attachItem.setPath(path);
            this.attachItem.setWidth(width);
            this.attachItem.setHeight(height);
            this.attachItem.setUuid(uuid);
            this.attachItem.setUuidLicPath(uuidLicPath);
            this.attachItem.setUuidResPath(uuidResPath);
            this.attachItem.setIconPath(iconPath);
            this.attachItem.setDuration(duration);
            return this;
        }

        public final Builder asTrackingItem(TrackingCaptionAttachItem trackingAttachItem) {
            // Only path, size, icon and duration are taken; the uuid and its two paths stay null.
            this.attachItem.setPath(trackingAttachItem.getPath());
            this.attachItem.setWidth(trackingAttachItem.getWidth());
            this.attachItem.setHeight(trackingAttachItem.getHeight());
            this.attachItem.setIconPath(trackingAttachItem.getIconPath());
            this.attachItem.setDuration(trackingAttachItem.getDuration());
            return this;
        }

        public final CaptionAttachItem create() {
            // Returns the builder's single instance on every call, not a copy.
            return this.attachItem;
        }
    }

    public CaptionAttachItem cloneItem() {
        CaptionAttachItem captionAttachItem = new CaptionAttachItem();
        captionAttachItem.copy(this);
        return captionAttachItem;
    }

    public final void copy(CaptionAttachItem captionAttachItem) {
        this.path = captionAttachItem.path;
        this.uuid = captionAttachItem.uuid;
        this.uuidResPath = captionAttachItem.uuidResPath;
        this.uuidLicPath = captionAttachItem.uuidLicPath;
        this.width = captionAttachItem.width;
        this.height = captionAttachItem.height;
        PendingSize pendingSize = captionAttachItem.getPendingSize();
        // A present pending size is cloned so the two items do not share it; without one, the
        // pending size already on this item is kept, not cleared.
        if (pendingSize != null) {
            setPendingSize(pendingSize.cloneItem());
        }
        this.duration = captionAttachItem.duration;
        this.iconPath = captionAttachItem.iconPath;
    }

    @Override
    public IAttachItem clone() {
        return cloneItem();
    }

    @Override
    public Draft.Check getDraftChecks() {
        return null;
    }

    @Override
    public String getDraftMustPath() {
        return null;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    public final String getIconPath() {
        return this.iconPath;
    }

    @Override
    public long getInitializeDuration() {
        // A non-positive duration falls back to DEFAULT_DURATION.
        return this.duration <= 0 ? IAttachItem.DEFAULT_DURATION : this.duration;
    }

    @Override
    public long getLimitedDuration() {
        // Captions have no duration limit, whatever their duration.
        return Long.MAX_VALUE;
    }

    public final String getPath() {
        return this.path;
    }

    public final PendingSize getPendingSize() {
        return this.pendingSize;
    }

    @Override
    public String getResourceId() {
        return null;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final String getUuidLicPath() {
        return this.uuidLicPath;
    }

    public final String getUuidResPath() {
        return this.uuidResPath;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setPendingSize(PendingSize pendingSize) {
        this.pendingSize = pendingSize;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setUuidLicPath(String uuidLicPath) {
        this.uuidLicPath = uuidLicPath;
    }

    public final void setUuidResPath(String uuidResPath) {
        this.uuidResPath = uuidResPath;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toDescription() {
        String uuid = this.uuid;
        // Prefers the uuid; without one it describes the file as name;exists, e.g.
        // title.txt;false, and returns null when neither is set.
        if (uuid == null) {
            String path = this.path;
            if (path == null) {
                return null;
            }
            File file = new File(path);
            StringBuilder sb = new StringBuilder().append(file.getName());
            sb.append(";");
            sb.append(file.exists());
            uuid = sb.toString();
        }
        return uuid;
    }
}
