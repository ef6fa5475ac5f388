package app.video.editor.timeline;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import editor.timeline.clip.ClipLayoutState;
import app.video.bridge.RecordListener;
import app.editor.track.draw.TrackDrawer;
import app.video.keyframe.adjust.TimeRange;
import app.editor.layer.presenter.LayerListener;
import app.video.render.track.DrawCheckState;
import app.video.render.track.SeekDrawerHost;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import java.util.List;

/**
 * Implementers must also fulfil the SeekLinkListener, LayerListener and RecordListener contracts
 * inherited here.
 */
public interface TimelineController extends SeekLinkListener, LayerListener, RecordListener {
    void addTimelineListener(app.editor.timeline.track.TimelineController.LayerListener timelineListener);

    void applyDrawerMode(DrawerMode drawerMode, boolean z);

    /**
     * Gives the same result as tryMoveClip with the flag set to true, so overriding tryMoveClip
     * alone changes both.
     */
    default boolean canMoveClip(Clip clip) {
        return tryMoveClip(clip, true);
    }

    Rect computeTrackBounds(Track track, Rect rect);

    void commitChanges();

    int clampIndex(int i);

    void clearCache();

    void clearSelection();

    void finishEditing();

    /**
     * Paired with convertTimeToSeconds; the default helpers below call both with a null clip.
     */
    long convertSecondsToTime(double d, Clip clip);

    double convertTimeToSeconds(long j, Clip clip);

    boolean containsPoint(int i, int i2);

    double getProgress();

    void drawTimeline(Canvas canvas);

    void pausePlayback();

    void invalidateLayout();

    boolean isEditable();

    boolean isReady();

    void removeTimelineListener(app.editor.timeline.track.TimelineController.ModeListener modeListener);

    void releaseResources();

    void removeClip(Clip clip);

    void requestLayout();

    int getMaxZoom();

    SeekDrawerHost getClipHandler(Class<? extends Clip> cls);

    SeekDrawerHost getClipHandlerFor(Clip clip);

    int getClipLayer(Clip clip);

    int getSelectedCount();

    int getClipCount();

    ClipLayoutState getClipView(Clip clip, Rect rect);

    int getFrameCount();

    int getOrientation();

    int getScrollOffset();

    int getScrollX();

    int getTrackCount();

    int getTrackHeight();

    DrawerMode getDrawerMode();

    void setDrawerMode(DrawerMode drawerMode);

    DrawCheckState getTimelineModel();

    void setHighlighted(boolean z);

    void setThumbnailAt(Thumbnail thumbnail, long j);

    void setScrollPosition(int i, int i2);

    int getViewportWidth();

    int getZoomLevel();

    float getZoomScale();

    boolean hasChanges();

    boolean hasClipType(Class<? extends Clip> cls);

    int indexOfClip(Clip clip);

    boolean isDragging();

    boolean isPlaying();

    void refreshTimeline();

    void rebuildPicInPicTracks(MasterTrack masterTrack, PicInPicTrack picInPicTrack, List<? extends PicInPic> list, PicInPicTrack picInPicTrack2, List<? extends PicInPic> list2, MaskPicInPic maskPicInPic);

    void stopAnimation();

    /**
     * Passes a null clip, so every convertSecondsToTime implementation must accept null as the
     * clip argument.
     */
    default long secondsToTime(double d) {
        return convertSecondsToTime(d, null);
    }

    void selectClip(Clip clip);

    void setAnimating(boolean z);

    void setClipChangeListener(@Nullable TimeRange timeRange);

    void setCursorRange(int i, int i2);

    void setDragEnabled(boolean z);

    void setEditable(boolean z);

    void setEnabled(boolean z);

    void setKeyFrameListener(TrackDrawer trackDrawer);

    boolean setPlaying(boolean z);

    void setRenderMode(DrawerMode drawerMode);

    /** Scrolls the selected clip into view (smoothly when asked, see tryMoveClip); true when the view moved. */
    boolean shouldFocus(boolean smooth);

    void setSelection(int i, int i2);

    void setScrollable(boolean z);

    void setSnapEnabled(boolean z);

    /**
     * A background replace was confirmed (ConfirmReplaceMastersAction): the master track, the picture-in-picture tracks
     * with their clips, and the mask picture in picture to draw from now on.
     */
    void onReplaceConfirmed(MasterTrack masterTrack, PicInPicTrack mainTrack, List<? extends PicInPic> mainPips,
                            PicInPicTrack overlayTrack, List<? extends PicInPic> overlayPips, MaskPicInPic mask);

    void setSnapToGrid(boolean z);

    void setTrackLocked(boolean z);

    void setVisibility(boolean z);

    void scrollToStart();

    int getSeekPosition();

    int getSelectionIndex();

    /**
     * Passes a null clip, so every convertTimeToSeconds implementation must accept null as the
     * clip argument.
     */
    default double timeToSeconds(long j) {
        return convertTimeToSeconds(j, null);
    }

    int toPixels(int i);

    /** The horizontal position of a time (microseconds) on the tracks, from their start. */
    int timeToPixels(long time);

    /** The pixel offset of the tracks' start from the left edge of the view. */
    int getStartOffset();

    /** While a mask is edited the tracks draw in the mask editing state. */
    void setMaskEditing(boolean editing);

    boolean tryMoveClip(Clip clip, boolean z);

    void updateClipRect(Clip clip, ClipRect clipRect);

    void updateLayout();

    void updateTrackRange(Track track, long j, long j2);

    void resizeTrackRange(Track track, long j, long j2);

    void release();

    void reset();

    /**
     * Returns whatever setPlaying reports; any start logic lives in setPlaying.
     */
    default boolean play() {
        return setPlaying(true);
    }

    Rect getTrackBounds(Track track);

    /** The time one pixel spans: how far inside a clip's edges a scroll to the clip stays (KeyFrameTouchHandler). */
    long getEdgeDuration();

    int getIntrinsicHeight();

    void invalidate();

    // ---- the text-based quick cut's marks (RalmeVelActivity) ----

    /** Draws the marks in the subtitle colour while on (the quick cut turns it on until its record is loaded). */
    void setSubtitleColor(boolean subtitleColor);

    /** Removes the selection and the deletion marks. */
    void clearMarks();

    /** Marks the range (microseconds) of the sentence being played on the timeline; it replaces the previous one. */
    void drawSelection(app.editor.timeline.track.TimelineController timeline, long inPoint, long outPoint);

    /** Marks the range (microseconds) as deleted on the timeline, beside the ranges marked before. */
    void drawDeletion(app.editor.timeline.track.TimelineController timeline, long inPoint, long outPoint);
}
