/*
 * Describes one font resource by its sticker id, code and name, font package URL, thumbnail URL,
 * integer pro flag and rcode, exposed through getters and a few setters.
 */
package com.eltator.vanilla.net.model.caption;

public class CaptionTtfResource {
    private String fontPackageUrl;
    private int isPro;
    private String rcode;
    private String stickerCode;
    private String stickerId;
    private String stickerName;
    private String thumbnailUrl;

    public String getFontPackageUrl() {
        return this.fontPackageUrl;
    }

    public int getIsPro() {
        return this.isPro;
    }

    public String getRcode() {
        return this.rcode;
    }

    public String getStickerCode() {
        return this.stickerCode;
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
     * Only isPro, rcode and stickerId have setters and there is no constructor taking values, so
     * the other four private fields stay null unless changed through reflection.
     */
    public void setIsPro(int i) {
        this.isPro = i;
    }

    public void setRcode(String str) {
        this.rcode = str;
    }

    public void setStickerId(String str) {
        this.stickerId = str;
    }
}
