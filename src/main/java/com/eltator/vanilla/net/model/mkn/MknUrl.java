/*
 * Mutable record for one Mkn entry: a code, a boxed business type, an app URL, a MIME type and an
 * isPro int. It also defines int constants from DEFAULT at -1 up to BACKGROUND at 16, which name
 * kinds of material. toString prints all five fields.
 */
package com.eltator.vanilla.net.model.mkn;

// MknUrl对象
public class MknUrl {
    private String mknCode;
    /**
     * Boxed Integer, so an absent type reads as null rather than any of the constants below.
     */
    private Integer mknBizType;
    private String mknAppUrl;
    private String mimeType;
    /**
     * Primitive int, so it reads 0 until setIsPro is called.
     */
    private int isPro;

    public int getIsPro() {
        return isPro;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getMknAppUrl() {
        return mknAppUrl;
    }

    public Integer getMknBizType() {
        return mknBizType;
    }

    public String getMknCode() {
        return mknCode;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMknAppUrl(String mknAppUrl) {
        this.mknAppUrl = mknAppUrl;
    }

    public void setMknBizType(Integer mknBizType) {
        this.mknBizType = mknBizType;
    }

    public void setMknCode(String mknCode) {
        this.mknCode = mknCode;
    }

    @Override
    public String toString() {
        // isPro is wrapped in quotes like the string fields, so a value of 1 prints as isPro='1'.
        return "MknUrl{" +
                "mknCode='" + mknCode + '\'' +
                ", mknAppUrl='" + mknAppUrl + '\'' +
                ", mknBizType=" + mknBizType +
                ", mimeType='" + mimeType + '\'' +
                ", isPro='" + isPro + '\'' +
                '}';
    }

    /**
     * DEFAULT is -1 and the others run from 1 to 16 without gaps, so none of them equals 0, the
     * value an unset int holds.
     */
    public static final int DEFAULT = -1;
    public static final int STICKER = 1;
    public static final int FILTER = 2;
    public static final int PICTURE = 3;
    public static final int ANIME = 4;
    public static final int TRANSITION = 5;
    public static final int CAPTION = 6;
    public static final int CAPTION_BUBBLE = 7;
    public static final int CAPTION_ANIM = 8;
    public static final int VIDEO = 9;
    public static final int VIDEO_GRAY = 10;
    public static final int VIDEO_EFFECT = 11;
    public static final int MUSIC = 12;
    public static final int MUSIC_EFFECT = 13;
    public static final int MUSIC_EXTRA = 14;

    public static final int RECORDING = 15;

    public static final int BACKGROUND = 16;
}
