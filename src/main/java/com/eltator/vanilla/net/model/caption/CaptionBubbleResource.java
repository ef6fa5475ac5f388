/*
 * Describes one caption bubble item by its caption text, font package URL, pro flag, rcode,
 * sticker id and name, and thumbnail URL; every field except isPro is public, so it can be read or
 * written without the accessors.
 */
package com.eltator.vanilla.net.model.caption;

public class CaptionBubbleResource {
    public String caption;
    public String fontPackageUrl;
    private int isPro;
    public String rcode;
    public String stickerId;
    public String stickerName;
    public String thumbnailUrl;

    public String getCaption() {
        return this.caption;
    }

    public String getFontPackageUrl() {
        return this.fontPackageUrl;
    }

    public int getIsPro() {
        return this.isPro;
    }

    public String getRcode() {
        return this.rcode;
    }

    public String getStickerId() {
        return this.stickerId;
    }

    public String getStickerName() {
        return this.stickerName;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    /**
     * Uses the caption text as the identifier and turns a null caption into an empty string, so
     * the result is never null; two items with equal captions, or both without one, return the
     * same value.
     */
    public String getUUId() {
        String str = this.caption;
        return str == null ? "" : str;
    }

    public void setCaption(String str) {
        this.caption = str;
    }

    public void setFontPackageUrl(String str) {
        this.fontPackageUrl = str;
    }

    public void setIsPro(int i) {
        this.isPro = i;
    }

    public void setRcode(String str) {
        this.rcode = str;
    }

    public void setStickerId(String str) {
        this.stickerId = str;
    }

    public void setStickerName(String str) {
        this.stickerName = str;
    }

    public void setThumbnailUrl(String str) {
        this.thumbnailUrl = str;
    }
}
