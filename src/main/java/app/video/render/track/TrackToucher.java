/*
 * Touch handling for the track drawer. getSelectableAt maps a touch point to a clip or, when
 * tracking stickers are enabled, to one of a clip's tracking items, using the drawer's painter to
 * lay out clip rectangles. Editability depends on the timeline's drawer mode and a touch-state
 * flag. Visibility depends on the data source's visible clip list. Suspension is read from the
 * drawer.
 */
package app.video.render.track;

import android.graphics.Rect;

import editor.timeline.clip.layout.TimelineDimens;
import app.video.editor.timeline.TimelineEditor;
import video.seek.module.BaseSeekModule;
import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import java.util.List;
import java.util.Objects;

public class TrackToucher<C extends Clip, P extends TrackPresenter<C, ?, ?, ?, ?>, D extends AbstractTrackDrawer<C, ?, ?, ?, ?>, T extends TrackToucher>
        extends BaseSeekModule<P, D, T>
        implements Toucher<C> {

    @Override
    public ISelectable getSelectableAt(float x, float y) {
        AbstractTrackDrawer trackDrawer = (AbstractTrackDrawer) this.drawer;
        // Throws NullPointerException right away if no drawer is attached.
        Objects.requireNonNull(trackDrawer);
        ClipRect rect = new ClipRect();
        // One ClipRect is passed to every computeNeighborClipRect call; a null result skips that
        // clip.
        List tracks = ((TrackPresenter) trackDrawer.presenter).getTracks();
        // search from the last track back to the first
        for (int i = tracks.size() - 1; i >= 0; i--) {
            // Because tracks are walked backwards, where two widened hit areas overlap, the clip
            // on the later track wins.
            Track track = (Track) tracks.get(i);
            for (Clip clip : (List<Clip>) track.getClips()) {
                if (trackDrawer.currentPainter.computeNeighborClipRect(clip, track, rect, null) != null) {
                    Rect originRect = rect.getOriginRect();
                    // widen the hit area vertically by half the gap on each side
                    originRect.inset(0, -(TimelineDimens.trackGap >> 1));
                    // Touch coordinates are cut to int. With a trackGap of 8 the rect grew 4 px
                    // each way, so top 100 and bottom 160 now accept y from 96 to 163.
                    int touchX = (int) x;
                    int touchY = (int) y;
                    if (originRect.contains(touchX, touchY)) {
                        return clip;
                    }
                    // Tracking items are tested only when the clip body itself was missed, and
                    // only if the data source enables tracking stickers.
                    if (dataSource.isTrackingStickerEnabled() && clip instanceof ITrackingItem) {
                        ITrackingItem trackingClip = (ITrackingItem) clip;
                        Rect clipRect = rect.getOriginRect();
                        List<AbsTracking3DItem> trackingItems = trackingClip.getTracking3DItems();
                        // the first tracking item sits above the bottom offset, the next ones move upwards
                        int itemBottom = clipRect.bottom - trackDrawer.getBottomOffset() - TimelineDimens.trackingItemGap;
                        // Example: bottom 200, bottom offset 20, gap 4 and height 30 put the first
                        // item at y 146 to 176.
                        Rect itemRect = new Rect(clipRect.left, itemBottom - TimelineDimens.trackingItemHeight, clipRect.right, itemBottom);
                        ISelectable hit = null;
                        int size = trackingItems.size();
                        for (int index = 0; index < size; index++) {
                            AbsTracking3DItem trackingItem = trackingItems.get(index);
                            // The drawer lays out each item in itemRect before the hit test.
                            trackDrawer.layoutTrackingItem(trackingClip, itemRect, trackingItem);
                            if (itemRect.contains(touchX, touchY)) {
                                hit = trackingItem;
                                break;
                            }
                            // Each next slot moves up by the rect's current height plus the gap;
                            // with height 30 and gap 4 the second item spans 112 to 142.
                            itemRect.offset(0, -(itemRect.height() + TimelineDimens.trackingItemGap));
                        }
                        // Without a hit on an item, the search goes on with the next clip.
                        if (hit != null) {
                            return hit;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isEditable(ISelectable v) {
        // The entity is ignored; any mode but REPLACING allows editing if touchEnabled is set.
        // touchState must be the keyframe TimelineController, or the cast throws.
        return timeline.getDrawerMode() != DrawerMode.REPLACING
                && ((app.video.keyframe.adjust.TimelineController) touchState).touchEnabled;
    }

    @Override
    public boolean isDisplayed(ISelectable v) {
        TimelineEditor p = dataSource;
        List<Clip> clips;
        // A null visible list counts every entity as displayed; otherwise contains decides, by
        // equals.
        if ((clips = p.getVisibleClips()) != null) {
            return clips.contains(v);
        } else {
            return true;
        }
    }

    @Override
    public boolean isSuspend() {
        return drawer.isSuspend();
    }
}
