/*
 * Model for one transition menu entry, read by the transition adapters and through the
 * ILocalDetailModel interface. Besides its display fields, it carries a download path, state and
 * progress, a selected flag, a pro flag and a menu type. The menu type picks the model file suffix
 * and decides whether the entry counts as a clip transition. LOADING_ITEM is a shared placeholder
 * recognised by identity, and empty() builds a new no-effect entry each call.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import android.text.TextUtils;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;

import app.core.VideoUtils;

public class TransitionMenuItem implements ILocalDetailModel {
    private String id;
    private String uuid;
    private String resourceId;
    private String name;
    private String imageUrl;
    private String downloadPath;
    private int downloadState;
    private float downloadProgress;
    private boolean isSelected;
    private int isPro;
    private boolean instant;
    private int menuType = MENU_TYPE_NORMAL;
    public static final int MENU_TYPE_NORMAL = 0;
    public static final int MENU_TYPE_MASK = 1;

    /**
     * Shared sentinel compared with ==. Changing its fields changes what every cell bound to it
     * reads.
     */
    public static final TransitionMenuItem LOADING_ITEM = new TransitionMenuItem();

    public static TransitionMenuItem empty() {
        TransitionMenuItem item = new TransitionMenuItem();
        item.setName(VideoUtils.appContext.getString(R.string.no_effect));
        // State 2 makes updateDownloadState hide the download icon and the progress views for this
        // entry.
        item.setDownloadState(2);
        return item;
    }

    /**
     * Index 0 is ".lic" for every type. Index 1 is ".videofx" for MENU_TYPE_MASK and
     * ".videotransition" for any other type value, including values other than 0 and 1.
     */
    public String[] getModelSuffixArray() {
        return new String[]{
                ".lic",
                menuType == TransitionMenuItem.MENU_TYPE_MASK ? ".videofx" : ".videotransition"
        };
    }

    public String getId() {
        // TextUtils.isEmpty treats null and "" alike, so resourceId is used only when it has text.
        // For example, resourceId null and id "a" gives "a".
        return TextUtils.isEmpty(resourceId) ? id : resourceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLicSuffix() {
        return getModelSuffixArray()[0];
    }

    public String getFxSuffix() {
        return getModelSuffixArray()[1];
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public int getDownloadState() {
        return downloadState;
    }

    @Override
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;

    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getIsPro() {
        return isPro;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public boolean isClipTransition() {
        return menuType == MENU_TYPE_MASK;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getMenuType() {
        return menuType;
    }

    @Override
    public String getLocalId() {
        // The local id is the same value getId picks, so it also prefers resourceId.
        return getId();
    }
}
