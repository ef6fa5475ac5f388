/*
 * Computes a vertical rectangle for each timeline track and copies the one asked for into the
 * caller's rect. When the shared check state is inactive, getTrackRect lays out every track again,
 * resets both offsets and marks the state checked; otherwise it reuses the cached rects. Bottom-up
 * layout puts audio at the bottom, stacks the other tracks above it and the master area on top;
 * top-down layout stacks tracks from the master's list position back to the first. attach must run
 * before any query. Only top and bottom are set; left and right stay 0.
 */
package app.editor.track.draw;

import android.graphics.Rect;
import android.view.View;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.editor.timeline.track.DrawerState;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.render.track.DrawCheckState;
import app.video.render.track.SeekDrawerHost;
import editor.timeline.clip.layout.TimelineDimens;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这个类，在从下到上绘制时会将 AudioTrack 置底
 */
public final class DefaultTrackDrawer implements TrackDrawer {

    public View view;
    public TimelineEditor presenterManager;
    public TimelineController drawerManager;
    public DrawerState modeAnimator;

    /**
     * Both offsets are set only during a full layout and are reused by every later call until the
     * next one.
     */
    public int scrollOffset;
    public int overflowOffset;
    public final Rect masterRect = new Rect();
    /**
     * Distance from maxZoom up to one divider above the master rect's top; set only by bottom-up
     * layout.
     */
    public int masterOffset;
    public final Rect audioRect = new Rect();
    /**
     * Returned for tracks with no area in top-down layout; callers get a copy through dest.set,
     * never this instance.
     */
    public final Rect emptyRect = new Rect(0, 0, 0, 0);

    public DrawCheckState checkState;

    public final HashMap<Track<?>, Rect> trackRects = new HashMap<>();

    /**
     * 获取指定 Track 所在的矩阵区域
     *
     * @param target 目标
     * @param dest 目标区域（内存分配，请直接修改）
     * @return dest
     */
    @Override
    public Rect getTrackRect(Track<?> target, Rect dest) {
        boolean topDown = drawerManager.getDrawerMode().getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM;

        //当前未变更尺寸，沿用缓存的 RECT
        //else 重新全部计算
        boolean active = checkState.isActive();
        // isActive is read before the layout, and check() runs at the end, so the first call after
        // the state goes inactive rebuilds every rect and later calls only look them up.
        Rect tmp = active ? resolveRect(target, topDown) : computeAllRect(target, topDown);

        //应用到目标值
        dest.set(tmp);

        //以底部居中计算位移
        if (!active) {
            //刷新 offset
            scrollOffset = 0;
            overflowOffset = 0;
            if (!topDown) {
                //从上到下计算无需调整 offset
                int selectIndex = drawerManager.getSelectionIndex();
                // With masterOffset 300 and selection index 500, scrollOffset = -200 / 2 = -100,
                // moving every rect up by 100; odd gaps truncate toward zero.
                if (masterOffset <= selectIndex) {
                    //没有超过 MaxZoom 就以 index 为中心
                    scrollOffset = -(selectIndex - masterOffset) / 2;
                } else {
                    //超出底部边距
                    overflowOffset = -Math.max(view.getScrollY(), -TimelineDimens.musicTrackHeight);
                }
            }
        }

        SeekDrawerHost handler = drawerManager.getClipHandler(target.getClipClass());
        int baseOffset = drawerManager.getViewportWidth();

        //这里正式计算 Y 轴 offset
        dest.offset(0, (
                //悬浮轨道同时应用超出边距的偏移
                handler.isSuspend() ? (scrollOffset + overflowOffset) : scrollOffset) + baseOffset);

        // Marks the cache valid so the next call reuses it until the state turns inactive again.
        checkState.check();
        return dest;
    }

    public final Rect resolveRect(Track<?> target, boolean topDown) {
        SeekDrawerHost handler = drawerManager.getClipHandler(target.getClipClass());

        if (topDown) {
            // Top-down layout gives area only to master and audio tracks; the rest get emptyRect.
            if (!(target instanceof MasterTrack) && !(target instanceof AudioTrack)) {
                return emptyRect;
            }
        } else {
            if (target instanceof AudioTrack) {
                return audioRect;
            }
        }

        Rect rect;
        // A track equal to its handler's own track uses masterRect; any other track is looked up
        // in trackRects.
        if (Intrinsics.areEqual(handler.getTrack(), target)) {
            rect = masterRect;
        } else {
            rect = trackRects.get(target);
        }
        return rect;
    }

    private Rect computeAllRect(Track<?> target, boolean topDown) {
        // Clearing first drops rects of tracks that were removed since the last layout.
        trackRects.clear();
        masterRect.setEmpty();
        audioRect.setEmpty();

        List<Track<?>> allTracks = presenterManager.getTrackList();
        if (!topDown) {
            //从下到上计算坐标
            int maxZoom = drawerManager.getMaxZoom();
            int bottom = maxZoom;

            //音频置底
            List<Track<?>> barring = new ArrayList<>();
            for (Track<?> mayAudio : allTracks) {
                if (mayAudio instanceof AudioTrack) {
                    continue;
                }
                barring.add(mayAudio);
            }
            // With maxZoom 1000, musicTrackHeight 40 and divider 4, audio spans 960 to 1000 and
            // the next track's bottom is 956.
            audioRect.set(0, bottom - TimelineDimens.musicTrackHeight, 0, bottom);
            bottom = bottom - (TimelineDimens.musicTrackHeight + TimelineDimens.trackDividerHeight);

            for (Track<?> track : barring) {
                SeekDrawerHost handler = drawerManager.getClipHandler(track.getClipClass());

                // The value getTrackIndex returns for the animator's progress is used as this
                // track's height.
                int trackHeight = handler.getTrackIndex(track, modeAnimator.progress);

                // Each rect ends at the current bottom, which then moves up by its height plus a
                // divider, so tracks stack upward in list order.
                trackRects.put(track, new Rect(0, bottom - trackHeight, 0, bottom));
                bottom = bottom - (trackHeight + TimelineDimens.trackDividerHeight);
            }

            Clip clip = presenterManager.getActiveClip();
            int trackHeight = 0;
            // With no active clip or a Master-type clip the master area uses picInPicSize;
            // otherwise it uses that clip handler's bottom offset.
            if (clip == null || Master.class.isAssignableFrom(clip.getClass())) {
                //特殊的画中画
                trackHeight = TimelineDimens.picInPicSize;
            } else {
                //之前的画中画
                SeekDrawerHost clipHandler = drawerManager.getClipHandlerFor(clip);
                trackHeight = clipHandler.getBottomOffset();
            }
            masterRect.set(0, bottom - trackHeight, 0, bottom);
            // If the tracks end at 500, master height is 100 and the divider is 4, masterRect
            // spans 400 to 500 and masterOffset = 1000 - (500 - 104) = 604.
            masterOffset = maxZoom - (bottom - (trackHeight + TimelineDimens.trackDividerHeight));
        } else {
            int trackHeight = drawerManager.getTrackHeight();
            // Needs at least one Master track; if that track is not in allTracks, indexOf gives -1
            // and the loop is skipped.
            Track<?> master = (Track<?>) presenterManager.getTracks(Master.class).get(0);
            int location = allTracks.indexOf(master);
            // 从 master 所在位置向前依次排列
            while (location >= 0) {
                Track<?> needHandleTrack = allTracks.get(location);
                SeekDrawerHost handler = drawerManager.getClipHandler(needHandleTrack.getClipClass());

                //处理高度
                int realHeight = handler.getTrackIndex(needHandleTrack, modeAnimator.progress);

                trackRects.put(needHandleTrack, new Rect(0, trackHeight, 0, trackHeight + realHeight));
                trackHeight += realHeight + TimelineDimens.trackDividerHeight;
                location--;
            }

            // The master area sits below the last placed track, with musicTrackHeight as its
            // height.
            masterRect.set(0, trackHeight, 0, trackHeight + TimelineDimens.musicTrackHeight);
        }
        return resolveRect(target, topDown);
    }


    /**
     * @param view 画布的展示 View
     */
    @Override
    public void attach(View view, TimelineEditor presenterManager, TimelineController drawerManager, DrawerState modeAnimator) {
        this.view = view;
        this.presenterManager = presenterManager;
        this.drawerManager = drawerManager;
        this.modeAnimator = modeAnimator;
        // Stores the object returned by getTimelineModel, so whatever resets it to inactive
        // decides when the next full layout happens.
        this.checkState = drawerManager.getTimelineModel();
    }

    @Override
    public int getTrackSpacing() {

        // Reports musicTrackHeight, not trackDividerHeight, which is the gap the layout leaves
        // between rects.
        return TimelineDimens.musicTrackHeight;
    }
}
