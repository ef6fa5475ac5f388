/*
 * Carries flat caption animation and font settings and converts them into a Caption's CaptionAnim
 * children and CaptionTtf through parseToCaptionAnim. In, out and loop each have a uuid, a
 * duration and a duration share, and a ttf path is kept alongside.
 */
package com.eltator.library.video.bean;

import android.text.TextUtils;

import com.eltator.library.video.bean.clip.Caption;

public class OldCaptionAnimAndTtf {

    /**
     * Ensures the caption has anim objects, then copies each non-empty part. A null source still
     * leaves an empty CaptionAnim and CaptionTtf on a caption that had none.
     */
    public static void parseToCaptionAnim(OldCaptionAnimAndTtf animAndTtf, Caption caption) {
        // CaptionTtf is created only together with a new CaptionAnim; an existing CaptionAnim
        // keeps whatever CaptionTtf the caption already has.
        if (caption.getCaptionAnim() == null) {
            caption.setCaptionAnim(new CaptionAnim());
            caption.setCaptionTtf(new CaptionTtf());
        }

        if (animAndTtf == null) {
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing uuid leaves the caption's
        // existing in animation unchanged.
        if (!TextUtils.isEmpty(animAndTtf.getInAnimUuid())) {
            CaptionAnim.CaptionAnimChild animChild = new CaptionAnim.CaptionAnimChild();
            animChild.setUuid(animAndTtf.getInAnimUuid());
            // Scaled by 1000 in int arithmetic, so 500 becomes 500000; the result stays exact only
            // for durations up to 2147483.
            animChild.setDurationMicroSec(animAndTtf.getInAnimDuration()*1000);
            animChild.setAnimDurationPercent(animAndTtf.getInAnimDuraionPercent());
            caption.getCaptionAnim().setInAnim(animChild);
        }
        if (!TextUtils.isEmpty(animAndTtf.getOutAnimUuid())) {
            // Each part gets its own new child, so the caption never shares objects with this
            // source.
            CaptionAnim.CaptionAnimChild animChild = new CaptionAnim.CaptionAnimChild();
            animChild.setUuid(animAndTtf.getOutAnimUuid());
            animChild.setDurationMicroSec(animAndTtf.getOutAnimDuration()*1000);
            animChild.setAnimDurationPercent(animAndTtf.getOutAnimDuraionPercent());
            caption.getCaptionAnim().setOutAnim(animChild);
        }
        if (!TextUtils.isEmpty(animAndTtf.getLoopAnimUuid())) {
            CaptionAnim.CaptionAnimChild animChild = new CaptionAnim.CaptionAnimChild();
            animChild.setUuid(animAndTtf.getLoopAnimUuid());
            animChild.setDurationMicroSec(animAndTtf.getLoopAnimDuration()*1000);
            animChild.setAnimDurationPercent(animAndTtf.getLoopAnimDuraionPercent());
            caption.getCaptionAnim().setLoopAnim(animChild);
        }

        // An empty path keeps the caption's current font path.
        if (!TextUtils.isEmpty(animAndTtf.getTtfFilePath())) {
            caption.getCaptionTtf().setTtfFilePath(animAndTtf.getTtfFilePath());
        }
    }

    /*
     * 动画持续时间占比
     * */
    private float inAnimDuraionPercent;

    /*
     * 动画持续时间占比
     * */
    private float outAnimDuraionPercent;

    /*
     * 动画持续时间占比
     * */
    private float loopAnimDuraionPercent;

    /*
     * 字幕入场动画持续时长
     * */
    private int inAnimDuration;

    /*
     * 字幕出场动画持续时长
     * */
    private int outAnimDuration;

    /*
     * 字幕循环动画持续时长
     * */
    private int loopAnimDuration;

    /*
     * 字幕文字入场动画的uuid
     * */
    private String inAnimUuid;

    /*
     * 字幕文字出场动画的uuid
     * */
    private String outAnimUuid;

    /*
     * 字幕文字循环动画的uuid
     * */
    private String loopAnimUuid;

    /*
     * 字幕字体ttf的filePath
     * */
    private String ttfFilePath;

    public float getInAnimDuraionPercent() {
        return inAnimDuraionPercent;
    }

    public int getInAnimDuration() {
        return inAnimDuration;
    }

    public String getInAnimUuid() {
        return inAnimUuid;
    }

    public float getLoopAnimDuraionPercent() {
        return loopAnimDuraionPercent;
    }

    public int getLoopAnimDuration() {
        return loopAnimDuration;
    }

    public String getLoopAnimUuid() {
        return loopAnimUuid;
    }

    public float getOutAnimDuraionPercent() {
        return outAnimDuraionPercent;
    }

    public int getOutAnimDuration() {
        return outAnimDuration;
    }

    public String getOutAnimUuid() {
        return outAnimUuid;
    }

    public String getTtfFilePath() {
        return ttfFilePath;
    }
}
