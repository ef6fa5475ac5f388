/*
 * Describes one material item: names, cover, URLs, author, lock and favor state, download state
 * and music playback state. It turns itself into a concrete album item. cloneItem picks an image,
 * video, audio, sticker or effect item from the resource type and fills it from this object.
 * createAlbumItem stores that result in a transient field, which getAlbumItem and
 * getFinalAlbumItem return. getDownloadUrls lists the files to fetch, and getSavePath(String) maps
 * each one to a path under the material warehouse directory.
 */
package com.eltator.vanilla.activity.album.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.activity.album.bean.album.AlbumAudio;
import com.eltator.vanilla.activity.album.bean.album.AlbumImage;
import com.eltator.vanilla.activity.album.bean.album.AlbumItem;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;

import app.core.VideoUtils;
import app.log.DebugLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseMaterial extends AlbumItem implements Serializable {

    /**
     * LOCKED and UNLOCKED are the lock-status values. FAVOR and DISFAVOR are the favorState values
     * that isFavor compares against.
     */
    public static final int LOCKED = 2;
    public static final int UNLOCKED = 1;
    public static final transient int DISFAVOR = 0;
    public static final transient int FAVOR = 1;

    /**
     * The musicState values. Only MUSIC_STATE_PLAY makes isPlaying return true.
     */
    public static final int MUSIC_STATE_INIT = 0;
    public static final int MUSIC_STATE_PLAY = 1;
    public static final int MUSIC_STATE_PAUSE = 2;

    private String mknUrl;
    private String originVideoUrl;
    /**
     * Transient, so Java serialization and Gson's default handling leave it out. It is null until
     * createAlbumItem or setAlbumItem runs.
     */
    private transient IAlbumItem albumItem;
    private String description;

    private String rcode;
    private String md5;
    private boolean isLocalLocked = false;
    private String mknAttachedUrl;
    private String stickerConfig;
    private int isPro;

    /**
     * isPlaying() reads musicState, not the isPlaying field below.
     */
    private transient int musicState = MUSIC_STATE_INIT;
    private transient boolean isPlaying;



    /**
     * 资源封面图片url
     */
    public String resourceCoverUrl;
    /**
     * 资源名称
     */
    public String resourceName;
    /**
     * materialCount 资源数量
     */
    public String materialCount;
    /**
     * 资源下载地址
     */

    public String resourceUrl;
    public int materialLockStatus;

    public String resourceAuthorHeadPortrait;
    /**
     * resourceAuthorUid : 资讯作者的id
     */

    public String resourceAuthorUid;
    /**
     * resourceAuthorName : 资讯作者的名字
     */

    public String resourceAuthorName;
    public long resourceDuration;
    public String protocolCode;


    /**
     * 是否已收藏
     */
    @SerializedName("collectStatus")
    private int favorState = FAVOR;

    /**
     * 收藏的数量
     */
    @SerializedName("collectCount")
    private int favorCount = FAVOR;

    /**
     * 收藏的列表
     */
    private int collectType;

    //=============================开始下载后的变量赋值
    private String uuid;
    public int progress;
    private String uuidResPath;
    private String uuidLicPath;
    /**
     * Starts as UN_DOWNLOAD. isDownload is true only after this becomes DOWNLOADED.
     */
    public IDownloadItem.STATE downloadState = IDownloadItem.STATE.UN_DOWNLOAD;

    /**
     * Collects the four URL fields in a fixed order: resourceUrl, mknAttachedUrl, mknUrl, then
     * originVideoUrl. Any that VideoUtils.isBlank rejects are skipped, so the list is empty when
     * all four are blank.
     */
    public List<String> getDownloadUrls() {
        List<String> downloadUrls = new ArrayList<>();
        if (!VideoUtils.isBlank(resourceUrl)) {
            downloadUrls.add(resourceUrl);
        }

        if (!VideoUtils.isBlank(mknAttachedUrl)) {
            downloadUrls.add(mknAttachedUrl);
        }

        if (!VideoUtils.isBlank(mknUrl)) {
            downloadUrls.add(mknUrl);
        }

        if (!VideoUtils.isBlank(originVideoUrl)) {
            downloadUrls.add(originVideoUrl);
        }

        return downloadUrls;
    }

    /**
     * Changes this object before building the copy. It sets the name, the mask flag and the cover
     * on this object ahead of item.copy(this), and it may also rewrite resourceUrl and
     * resourceDuration.
     */
    @Override
    public IAlbumItem cloneItem() {
        setName(resourceName);
        DebugLog.log(toString());
        setMaskMaterial(isMaskMaterial());
        // With no resourceUrl, the URL falls back to originVideoUrl, or to the cover URL when
        // originVideoUrl is null. The duration is then zeroed, so the resulting item reports 0 ms.
        if (TextUtils.isEmpty(resourceUrl)) {
            resourceUrl = originVideoUrl == null ? resourceCoverUrl : originVideoUrl;
            resourceDuration = 0;
        }
        AlbumItem item;
        // Resource types 1 and 4 give an image; 2 and 5 a video; 3 and 8 audio; 6 a sticker; 7 an
        // effect. Any other value gives a video. Durations are in seconds here and are passed on
        // in milliseconds, so 15 becomes 15000.
        switch (getResourceType()) {
            case 1:
            case 4:
                item = new AlbumImage();
                break;
            case 2:
            case 5: {
                AlbumVideo video = new AlbumVideo().setDuration(resourceDuration * 1000);
                item = video;
                // A non-empty originVideoUrl marks the video as a template. It takes its pro flag
                // from isPro and its template name from resourceName.
                if (!TextUtils.isEmpty(originVideoUrl)) {
                    video.setTemplate(true);
                    video.setProTemplate(isPro());
                    video.setTemplateName(resourceName);
                }
                break;
            }
            case 3:
            case 8:
                item = new AlbumAudio().setDuration(resourceDuration * 1000);
                break;
            case 6:
                item = new AlbumSticker();
                break;
            case 7:
                item = new AlbumEffect();
                break;
            default:
                item = new AlbumVideo().setDuration(resourceDuration * 1000);
                break;
        }
        setCover(resourceCoverUrl);
        item.setResourceId(resourceId);
        item.copy(this);
        return item;
    }

    public int getMaterialLockStatus() {
        return materialLockStatus;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }

    public boolean isPlaying() {
        return musicState == MUSIC_STATE_PLAY;
    }

    /**
     * Caches the cloneItem result for later getAlbumItem and getFinalAlbumItem calls. Each call
     * builds a fresh item and runs cloneItem's changes to this object again.
     */
    public void createAlbumItem() {
        albumItem = cloneItem();
    }

    public IAlbumItem getAlbumItem() {
        return albumItem;
    }

    public void setAlbumItem(IAlbumItem albumItem) {
        this.albumItem = albumItem;
    }

    @Override
    public IAlbumItem getFinalAlbumItem() {
        return albumItem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * resourceDuration is in seconds, so 30 is reported as 30000 ms.
     */
    @Override
    public long getDuration() {
        return getResourceDuration() * 1000;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public IDownloadItem.STATE getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(IDownloadItem.STATE downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isDownload() {
        return IDownloadItem.STATE.DOWNLOADED == downloadState;
    }

    public String getDownloadUrl() {
        return resourceUrl;
    }

    @Override
    public String getCover() {
        return resourceCoverUrl;
    }

    /**
     * Builds warehouse directory / resourceId / the last "/"-separated segment of url. For example
     * "a/b/c.zip" gives .../<resourceId>/c.zip. split drops trailing empty strings, so "a/b/"
     * yields "b".
     */
    public File getSavePath(String url) {
        File file = FileUtils.getFilesDir(FileUtils.FILE.MATERIAL_WAREHOUSE);

        String resourceId = getResourceId();
        String name = url.split("/")[url.split("/").length - 1];
        return new File(new File(file, resourceId), name);
    }

    public String getSavePath() {
        return null;
    }

    public void setSavePath(String savePath) {
    }

    public void setMknUrl(String mknUrl) {
        this.mknUrl = mknUrl;
    }

    public String getMknUrl() {
        return mknUrl;
    }

    @Override
    public String getThumbPath() {
        // Falls back to originVideoUrl only when resourceUrl is null; an empty resourceUrl is
        // returned as is.
        return resourceUrl == null ? originVideoUrl : resourceUrl;
    }

    public void setOriginVideoUrl(String originVideoUrl) {
        this.originVideoUrl = originVideoUrl;
    }

    /**
     * True only when the isPro field equals 1; any other value gives false.
     */
    public Boolean isPro(){
        return isPro == 1;
    }

    public String getOriginVideoUrl() {
        return originVideoUrl;
    }

    public String getUuidResPath() {
        return uuidResPath;
    }

    public void setUuidResPath(String uuidResPath) {
        this.uuidResPath = uuidResPath;
    }

    public String getUuidLicPath() {
        return uuidLicPath;
    }

    public void setUuidLicPath(String uuidLicPath) {
        this.uuidLicPath = uuidLicPath;
    }

    public String getResourceAuthorHeadPortrait() {
        return resourceAuthorHeadPortrait;
    }

    public String getResourceAuthorUid() {
        return resourceAuthorUid;
    }

    public String getResourceAuthorName() {
        return resourceAuthorName;
    }

    /**
     * 是否被收藏
     *
     * @return
     */
    public boolean isFavor() {
        return favorState == FAVOR;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isLocalLocked() {
        return isLocalLocked;
    }

    public void setLocalLocked(boolean localLocked) {
        isLocalLocked = localLocked;
    }

    public String getMaterialCount() {
        return materialCount;
    }

    public int getFavorState() {
        return favorState;
    }

    public void setFavorState(int favorState) {
        this.favorState = favorState;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public String getMknAttachedUrl() {
        return mknAttachedUrl;
    }

    public void setMknAttachedUrl(String mknAttachedUrl) {
        this.mknAttachedUrl = mknAttachedUrl;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getResourceCoverUrl() {
        return resourceCoverUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public long getResourceDuration() {
        return resourceDuration;
    }

    public void setResourceDuration(long resourceDuration) {
        this.resourceDuration = resourceDuration;
    }

    public void setResourceCoverUrl(String resourceCoverUrl) {
        this.resourceCoverUrl = resourceCoverUrl;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public int getResourceType() {
        return this.resourceType;
    }

    /**
     * 设置,资源类型：1:图片 2:视频 3:音频
     *
     * @param resourceType
     */
    @Override
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getStickerConfig() {
        return stickerConfig;
    }

    public void setStickerConfig(String stickerConfig) {
        this.stickerConfig = stickerConfig;
    }

    /**
     * cloneItem logs this text. It includes albumItem, which is null before createAlbumItem or
     * setAlbumItem.
     */
    @Override
    public String toString() {
        return "BaseMaterial{" +
                "resourceId='" + resourceId + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceCoverUrl='" + resourceCoverUrl + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", materialLockStatus=" + materialLockStatus +
                ", materialCount='" + materialCount + '\'' +
                ", resourceAuthorHeadPortrait='" + resourceAuthorHeadPortrait + '\'' +
                ", resourceAuthorUid='" + resourceAuthorUid + '\'' +
                ", resourceAuthorName='" + resourceAuthorName + '\'' +
                ", resourceDuration=" + resourceDuration +
                '\'' +
                ", albumItem=" + albumItem +
                '}';
    }

}
