/*
 * Bundles a list of FavorCollection entries with a separate list count and a created flag. The
 * field comments read: false means the default, true means already created.
 */
package com.eltator.vanilla.activity.album.bean;

import java.util.List;

public class FavorListWrapper {

    /**
     * 播放列表数量
     */
    private int favorListCount;
    /**
     * false表示，默认
     * true表示，已经创建
     */
    private boolean isCreated;

    /**
     * Stored as passed and may be null. favorListCount is set on its own and is not derived from
     * this list's size.
     */
    private List<FavorCollection> favorList;


    public FavorListWrapper(int favorListCount, boolean isCreated, List<FavorCollection> favorList) {
        this.favorListCount = favorListCount;
        this.isCreated = isCreated;
        this.favorList = favorList;
    }

    public List<FavorCollection> getFavorList() {
        return favorList;
    }

    public void setFavorList(List<FavorCollection> favorList) {
        this.favorList = favorList;
    }

    public int getFavorListCount() {
        return favorListCount;
    }

    public void setFavorListCount(int favorListCount) {
        this.favorListCount = favorListCount;
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }
}
