/*
 * Holds one material zone's id, name and type, plus a banner flag that is read through
 * isNeedLoadBanner.
 */
package com.eltator.vanilla.activity.album.bean;

import java.io.Serializable;

public class MaterialZone implements Serializable {

    public String zoneId;

    public String zoneName;

    private int zoneType;

    /**
     *  是否 加载  banner  类数据
     *  1  加载
     */
    private int bannerType;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Only the value 1 means load banners; the default 0 and any other value give false.
     */
    public boolean isNeedLoadBanner() {
        return 1 == bannerType;
    }




}
