/*
 * Mutable bean describing one activity: its banner, background, link, name, video, device, a show
 * type and a start source, plus a nested ActivityModel under videoAppView. Each field has a plain
 * getter and setter with no checks, and unlike the update models it does not implement
 * Serializable.
 */
package com.eltator.vanilla.net.model.activity;

public class ActivityModel {

    /**
     * The two known show types; an unset showType reads 0, which equals SHOW_TYPE_NORMAL, and
     * setShowType stores any int without checking it against these.
     */
    public static final int SHOW_TYPE_NORMAL = 0;
    public static final int SHOW_TYPE_SINGLE = 1;

    private String activityBanner;
    private String activityBgUrl;
    private String activityId;
    private String activityLink;
    private String activityName;
    private String activityVideo;
    private String device;
    private int showType;
    /**
     * Capitalised field name; getStartSource and setStartSource read and write it under the usual
     * lowercase property name.
     */
    private String StartSource;
    /**
     * Holds another model of the same type, so activities can nest; it is null until
     * setVideoAppView is called.
     */
    private ActivityModel videoAppView;

    public String getActivityBanner() {
        return this.activityBanner;
    }

    public String getActivityBgUrl() {
        return this.activityBgUrl;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getActivityLink() {
        return this.activityLink;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getActivityVideo() {
        return this.activityVideo;
    }

    public String getDevice() {
        return this.device;
    }

    public int getShowType() {
        return this.showType;
    }

    public String getStartSource() {
        return this.StartSource;
    }

    public ActivityModel getVideoAppView() {
        return this.videoAppView;
    }

    public void setActivityBanner(String activityBanner) {
        this.activityBanner = activityBanner;
    }

    public void setActivityBgUrl(String activityBgUrl) {
        this.activityBgUrl = activityBgUrl;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityVideo(String activityVideo) {
        this.activityVideo = activityVideo;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStartSource(String startSource) {
        this.StartSource = startSource;
    }

    public void setVideoAppView(ActivityModel videoAppView) {
        this.videoAppView = videoAppView;
    }
}
