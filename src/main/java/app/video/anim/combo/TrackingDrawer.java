/*
 * Draws 3D tracking markers on clip thumbnails and sizes tracks for them, handing the drawing and
 * height calls to the helper held in tracker. reset re-initialises that helper with this
 * renderer's context, seek view and layout and position helpers. Colors follow the clip class.
 */
package app.video.anim.combo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import app.clip.render.ClipOutlineRenderer;
import app.core.VideoUtils;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;

import java.util.List;

public abstract class TrackingDrawer<
        CLIP extends Video,
        TRACK extends Track<CLIP>,
        PRESENTER extends TrackPresenter<CLIP, TRACK, ?, ?, ?>,
        DRAWER extends AbstractTrackDrawer<CLIP, TRACK, ?, ?, ?>,
        TOUCHER extends TrackToucher<CLIP, ?, ?, ?>>
        extends ClipOutlineRenderer {

    public app.timeline.master.TrackingDrawer tracker = new app.timeline.master.TrackingDrawer();

    /**
     * Markers are drawn only when the position helper reports the view as editable, the clip is a
     * tracking item and it has at least one 3D item.
     */
    @Override
    public void onClipDrawn(Canvas canvas, Clip t, Clip nextClip, Rect destRect, float alpha) {
        Video videoClip = (Video) t;
        if (!positionHelper.isEditable() || !(videoClip instanceof ITrackingItem)) {
            return;
        }

        List<AbsTracking3DItem> track3DItems = ((ITrackingItem) videoClip).getTracking3DItems();
        if (!track3DItems.isEmpty()) {
            tracker.drawTrackers(videoClip, getClipHeight(), canvas, track3DItems, nextClip, destRect, alpha, null);
        }
    }

    @Override
    public void drawTrackingItem(Canvas canvas, ITrackingItem iTrackingItem, AbsTracking3DItem absTracking3DItem, Rect destRect, Rect textRect, float alpha) {
        tracker.drawTracker(canvas, iTrackingItem, absTracking3DItem, destRect, textRect, alpha, null);
    }

    /**
     * The helper decides the track height, starting from the plain clip height.
     */
    @Override
    public int getTrackHeight(Track track) {
        return tracker.expandHeight(getClipHeight(), track);
    }

    /**
     * super.reset runs first, so the tracker is initialised only after the base state has been
     * reset.
     */
    @Override
    public void reset() {
        super.reset();
        tracker.init(context, seekView, layoutHelper, positionHelper);
    }

    @Override
    public Integer getClipColor(Class clipClass) {
        // isAssignableFrom is true for PicInPic itself and for any subtype of it. Every other
        // class gets the fixed purple.
        if (PicInPic.class.isAssignableFrom(clipClass)) {
            return VideoUtils.getColor(R.color.pic_in_pic_style_color);
        }
        return Color.parseColor("#9183E0");
    }
}
