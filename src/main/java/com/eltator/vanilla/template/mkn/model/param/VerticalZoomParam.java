/*
 * Holds four float settings for a vertical crop and zoom, each with its own default, through plain
 * getters and setters. The class is Serializable, so an instance can be passed or stored as a
 * whole. No setter checks its argument, so keeping values in range is up to the caller.
 */
package com.eltator.vanilla.template.mkn.model.param;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class VerticalZoomParam implements Serializable {
    //顶部切割比例
    private float verticalTop = 0.5f;
    //底部切割比例
    private float verticalBottom = 0.8f;
    //缩放倍数
    private float zoom = 1.0f;
    //缩放中心点比例
    private float zoomCenterY = 0.5f;

    public final float getVerticalBottom() {
        return verticalBottom;
    }

    public final float getVerticalTop() {
        return verticalTop;
    }

    public final float getZoom() {
        return zoom;
    }

    public final float getZoomCenterY() {
        return zoomCenterY;
    }

    public final void setVerticalBottom(float verticalBottom) {
        this.verticalBottom = verticalBottom;
    }

    public final void setVerticalTop(float verticalTop) {
        this.verticalTop = verticalTop;
    }

    public final void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public final void setZoomCenterY(float zoomCenterY) {
        this.zoomCenterY = zoomCenterY;
    }
}
