/*
 * Serves per-frame thumbnails for one clip, turning times into frame numbers by integer division
 * by TimeProvider's start time. Exact bitmaps live in a ThumbnailLruCache that calls back into
 * this object. On a miss, getBitmap asks the cache for a floor substitute and remembers it by weak
 * reference in mLowerEntryCache. The two callbacks keep that map in step: an added thumbnail drops
 * the substitute for its frame, and a visible range change trims the map to that range. Non-video
 * sources keep a single bitmap under frame 0.
 */
package com.eltator.library.video.bean;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.cache.ThumbnailLruCache;

import app.core.common.provider.TimeProvider;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

// 按帧序号缓存片段的缩略图
public class Thumbnail implements ThumbnailLruCache.OnCacheChangedListener {
    /**
     * Set only by addLinkedClip, from the linked video.
     */
    private VideoAttachItem attachItem;
    /**
     * Picks per-frame storage or the single frame-0 bitmap in getBitmap and putThumbnail.
     */
    private boolean isVideo;
    private String path;
    private long duration;
    // 缓存的bitmap
    private transient ThumbnailLruCache mThumbnails = new ThumbnailLruCache(this);
    // 未命中时用floor查到的近似缩略图, 以弱引用缓存
    public transient TreeMap<Integer, WeakReference<Bitmap>> mLowerEntryCache = new TreeMap();


    public Thumbnail(String path, long duration, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
        this.duration = duration;
    }
    // 统计仍存活的弱引用缩略图数量
    private int getExistsLowerCacheSize() {
        Object bitmap;
        int i = 0;
        // Weak references whose bitmap has been collected stay in the map but are not counted.
        for (WeakReference weakReference : this.mLowerEntryCache.values()) {
            bitmap = (Bitmap) weakReference.get();
            if (bitmap != null) {
                i++;
            }
        }
        return i;
    }
// 链接视频
    public void addLinkedClip(Video video) {
        this.attachItem = video.getAttachItem();
        this.mThumbnails.addLinkedClip(video);
    }

    public void clearThumbnail(long millisecond) {
        this.mThumbnails.clearBitmaps(millisecond);
    }

    public void copyThumbnail(Thumbnail thumbnail) {
        // The copied weak references are the source's own objects, so both thumbnails point at the
        // same substitute bitmaps.
        this.mThumbnails.copyThumbnails(thumbnail.mThumbnails);
        // Clearing first makes the substitute map match the source's instead of merging into it.
        this.mLowerEntryCache.clear();
        this.mLowerEntryCache.putAll(thumbnail.mLowerEntryCache);
    }

    public Bitmap floorBitmap(int frameNum) {
        return this.mThumbnails.floorBitmap(frameNum);
    }

    public Bitmap floorBitmap(long millisecond) {
        // Integer division truncates: with a start time of 1000, both 2000 and 2999 give frame 2.
        return floorBitmap((int) (millisecond / TimeProvider.provider.getInstance().getStartTime()));
    }

    public VideoAttachItem getAttachItem() {
        return this.attachItem;
    }

    public Bitmap getBitmap(int frameNum) {
        Bitmap bitmap = null;
        // Returns null directly, without the placeholder, when there is no cache.
        if (this.mThumbnails == null) {
            return null;
        }
        if (this.isVideo) {
            try {
                // Lookup order: exact cache hit, then a still-live substitute already recorded for
                // this frame, then a fresh floor lookup that is recorded weakly.
                bitmap = this.mThumbnails.get(frameNum);
                if (bitmap == null) {
                    WeakReference<Bitmap> lowerBitmapRef = this.mLowerEntryCache.get(frameNum);
                    if (lowerBitmapRef != null) {
                        Bitmap bitmap2 = lowerBitmapRef.get();
                        if (bitmap2 != null) {
                            return bitmap2;
                        }
                    }
                    // A found substitute is remembered so the next call for this frame skips the
                    // floor lookup.
                    bitmap = floorBitmap(frameNum);
                    if (bitmap != null) {
                        this.mLowerEntryCache.put(Integer.valueOf(frameNum), new WeakReference<>(bitmap));
                        return bitmap;
                    }
                }
                // Reached on an exact hit or when nothing was found; either way any substitute
                // entry for this frame is dropped.
                this.mLowerEntryCache.remove(Integer.valueOf(frameNum));
            } catch (Exception e) {
                // Any exception is printed and the method falls through to the placeholder.
                e.printStackTrace();
            }
        } else {
            // Images ignore frameNum and always use the frame-0 bitmap.
            bitmap = this.mThumbnails.get(0);
        }

        // getPlaceHolderBitmap returns null, so a miss yields null.
        return bitmap != null ? bitmap : getPlaceHolderBitmap();
    }

    public Bitmap getBitmap(long timeStampInMCable) {
        return getBitmap((int) (timeStampInMCable / TimeProvider.provider.getInstance().getStartTime()));
    }

    public long getDuration() {
        return this.duration;
    }

    public String getPath() {
        return this.path;
    }
// 空bitmap
    public Bitmap getPlaceHolderBitmap() {
        return null;
    }

    public String getSizeInfo() {
        return this.mThumbnails.getSizeInfo() + "," + getExistsLowerCacheSize();
    }

    public boolean hasThumbnail(int frameNum) {
        return this.mThumbnails.containsKey(frameNum);
    }

    public boolean hasThumbnail(long millisecond) {
        // Unlike putThumbnail(long), the time goes to the cache without being divided into a frame
        // number.
        return this.mThumbnails.containsKey(millisecond);
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    @Override
    public void onThumbnailAdded(long millisecond) {
        // Drops the substitute for the frame that just got a real thumbnail, using the same
        // time-to-frame division as putThumbnail(long).
        this.mLowerEntryCache.remove(Integer.valueOf((int) (millisecond / TimeProvider.provider.getInstance().getStartTime())));
    }

    @Override
    public void onVisibleRangeChanged(long leftEdge, long rightEdge) {
        // subMap includes the left frame and excludes the right one, so edges at frames 10 and 20
        // keep frames 10 through 19; copying into a new TreeMap detaches the result from a view of
        // the old map.
        this.mLowerEntryCache = new TreeMap(this.mLowerEntryCache.subMap(Integer.valueOf((int) (leftEdge / TimeProvider.provider.getInstance().getStartTime())), Integer.valueOf((int) (rightEdge / TimeProvider.provider.getInstance().getStartTime()))));
    }

    public void putThumbnail(int frameNum, Bitmap bitmap) {
        if (this.isVideo) {
            this.mThumbnails.put(frameNum, bitmap);
        } else {
            // Images overwrite the one frame-0 slot whatever frameNum is.
            this.mThumbnails.put(0, bitmap);
        }
    }

    public void putThumbnail(long millisecond, Bitmap bitmap) {
        putThumbnail((int) (millisecond / TimeProvider.provider.getInstance().getStartTime()), bitmap);
    }

    public void resetLinkedClip() {
        this.mThumbnails.resetLinkedClip();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLeftEdgeAndRightEdge(long leftEdge, long rightEdge) {
        this.mThumbnails.setLeftAndRightEdge(leftEdge, rightEdge);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
