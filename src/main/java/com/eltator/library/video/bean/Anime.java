/*
 * Serializable description of an animation effect attached to a clip: resource paths, a type code,
 * and a duration in microseconds together with that duration's ratio to the clip length. The ratio
 * is set at construction and by limitDuration. resizeDuration later applies it to a new clip
 * length, so the effect keeps its share of the clip when the clip is resized. toType and toTypeInt
 * map between the stored int type and the TYPE enum.
 */
package com.eltator.library.video.bean;

import android.graphics.Color;

import java.io.Serializable;

public class Anime implements Serializable {
    public static final long MINIMUM_DURATION_OF_COMPOSITE_ANIMATION = 100_000;//100毫秒，单位微妙

    //特效时长最短200ms
    public final static long MIN_PLAY_DURATION = 200 * 1000;
    private String id;

    /**
     * 特效动画播放总时长
     */
    private long duration;

    /**
     * 特效原本时长和片段时长比
     */
    private double durationPercent;

    /**
     * 动画原目录
     */
    private String animeFolder;
    private String animeLicFile;

    /**
     * 动画资源文件地址
     */
    private String animeResFile;
    /**
     * 动画类型
     */
    private int animeType;

    /**
     * 是否固定时长
     */
    private boolean isFixedDuration;

    /**
     * app侧资源id
     */
    private String resourceId;
    private String uuid;

    public Anime() {
    }

    /**
     * Both id and resourceId take the resourceId argument, while animeId goes into uuid. The ratio
     * is duration divided by clipDuration, so 300000 over 1200000 gives 0.25.
     */
    public Anime(String resourceId, String animeId, String animeFolder, String animeLicFile, String animeResFile, int animeType, long duration, long clipDuration, boolean isFixedDuration) {
        this.id = resourceId;
        this.resourceId = resourceId;
        this.uuid = animeId;
        this.animeFolder = animeFolder;
        this.animeLicFile = animeLicFile;
        this.animeResFile = animeResFile;
        this.animeType = animeType;
        this.duration = duration;
        this.durationPercent = this.duration * 1.0 / clipDuration;
        this.isFixedDuration = isFixedDuration;
    }

    /**
     * Each type carries a display color, parsed from its hex string when the enum is loaded.
     */
    public enum TYPE {
        //IN：1
        //    OUT：2
        //    COMPLEX(复合)：3
        IN(Color.parseColor("#007AFF")), OUT(Color.parseColor("#E67392")), COMPLEX(Color.parseColor("#E8A019"));
        private int mColor;

        TYPE(int color) {
            mColor = color;
        }

        public int getColor() {
            return mColor;
        }
    }

    /**
     * 1 maps to IN and 2 to OUT. Every other value, including 3 and 0, maps to COMPLEX.
     */
    public static TYPE toType(int type) {
        TYPE type1;
        switch (type) {
            case 1:
                type1 = TYPE.IN;
                break;
            case 2:
                type1 = TYPE.OUT;
                break;
            default:
                type1 = TYPE.COMPLEX;
        }
        return type1;
    }

    /**
     * Inverse of toType: IN gives 1, OUT gives 2 and COMPLEX gives 3.
     */
    public static int toTypeInt(TYPE type) {
        int type0;
        switch (type) {
            case IN:
                type0 = 1;
                break;
            case OUT:
                type0 = 2;
                break;
            default:
                type0 = 3;
        }
        return type0;
    }


    /**
     * Builds a new instance through the no-argument constructor and copies all ten fields into it;
     * the string fields are shared references.
     */
    public Anime clone() {
        Anime animeBean = new Anime();
        animeBean.id = id;
        animeBean.resourceId = resourceId;
        animeBean.uuid = uuid;
        animeBean.animeFolder = animeFolder;
        animeBean.animeResFile = animeResFile;
        animeBean.animeLicFile = animeLicFile;
        animeBean.animeType = animeType;
        animeBean.duration = duration;
        animeBean.durationPercent = durationPercent;
        animeBean.isFixedDuration = isFixedDuration;
        return animeBean;
    }

    public String getAnimeFolder() {
        return animeFolder;
    }

    public String getAnimeLicFile() {
        return animeLicFile;
    }

    public String getAnimeResFile() {
        return animeResFile;
    }

    public int getAnimeType() {
        return animeType;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isFixedDuration() {
        return isFixedDuration;
    }

    /**
     * Caps the duration at totalDuration, then recomputes the ratio. A duration of 800000 with a
     * total of 500000 becomes 500000 with ratio 1.0. A duration of 300000 with a total of 500000
     * is kept and gives ratio 0.6.
     */
    public void limitDuration(long totalDuration) {

        limitDuration(Math.min(totalDuration, getDuration()), totalDuration);
    }

    /**
     * 设置Anime时长，并按总时长计算时长比例
     */
    public void limitDuration(long desireDuration, long totalDuration) {
        duration = desireDuration;
        // A zero total would divide by zero, so the ratio is set to 1 instead.
        if (totalDuration == 0) {
            durationPercent = 1;
        } else {
            durationPercent = duration * 1.0 / totalDuration;
        }
    }

    /**
     * 比例重设时长
     */
    public void resizeDuration(long duration) {
        // Uses the stored ratio, not the old duration: a ratio of 0.25 and a new clip length of
        // 2000000 give 500000. Any fraction is dropped by the long cast.
        this.duration = (long) (duration * durationPercent);
    }

    public void setAnimeFolder(String animeFolder) {
        this.animeFolder = animeFolder;
    }

    public void setAnimeLicFile(String animeLicFile) {
        this.animeLicFile = animeLicFile;
    }

    public void setAnimeResFile(String animeResFile) {
        this.animeResFile = animeResFile;
    }

    public void setAnimeType(int animeType) {
        this.animeType = animeType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDurationPercent(double durationPercent) {
        this.durationPercent = durationPercent;
    }

    public void setFixedDuration(boolean fixedDuration) {
        isFixedDuration = fixedDuration;
    }

    /**
     * Keeps resourceId in step with id; setResourceId, by contrast, changes only resourceId.
     */
    public void setId(String id) {
        this.id = id;
        this.resourceId = id;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Converts the stored animeType through the static toType mapping.
     */
    public TYPE toType() {
        return toType(animeType);
    }
}
