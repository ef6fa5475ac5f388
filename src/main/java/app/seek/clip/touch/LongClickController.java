/*
 * Routes long-press selection to one of three presenters: a main-track replace presenter while the
 * drawer is in replacing mode, a bounds-limiting presenter when a tracking item or tracking clip
 * is selected, and a displace presenter otherwise. The constructor creates all three, and release
 * then copies the inherited views, data source, timeline and drawers into them. Each long-press
 * start, end and refresh picks the presenter again through currentPresenter and forwards the call
 * to it.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.LongClickDisplacePresenter;
import com.eltator.library.video.widget.seek.module.longclick.replace.LongClickMainReplacePresenter;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import seek.clip.tracking.ClipBoundsLimiter;
import app.timeline.selector.SelectedItem;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.video.seek.render.OnMoveAttachListener;

public class LongClickController extends ClipPresenter<Clip, LongClickController, ClipTimelineDrawer, LongClickTouchHandler, TrackPresenter, AbstractTrackDrawer,TrackToucher> {
    public MasterReplaceListener masterReplaceListener;
    public ClipMoveListener<Clip, Track<Clip>> clipMoveListener;
    public TrackingDragListener trackingDragListener;
    public LongClickDisplacePresenter displacePresenter;
    public LongClickMainReplacePresenter replacePresenter;
    public ClipBoundsLimiter trackingPresenter;
    public OnMoveAttachListener trackerSource;

    public LongClickController(LongClickListener listenerSource, ClipMoveListener<Clip, Track<Clip>> clipMoveListener, MasterReplaceListener replaceListener, OnMoveAttachListener cameraRenderer, TrackingDragListener trackingDragListener) {
        super(listenerSource);
        this.clipMoveListener = clipMoveListener;
        this.masterReplaceListener = replaceListener;
        trackerSource = cameraRenderer;
        this.trackingDragListener = trackingDragListener;
        // Only the displace presenter gets its listeners here; the replace and bounds presenters
        // receive theirs, including the move, replace and tracking listeners, in release.
        displacePresenter = new LongClickDisplacePresenter(cameraRenderer, clipMoveListener);
        replacePresenter = new LongClickMainReplacePresenter();
        trackingPresenter = new ClipBoundsLimiter();
    }

    // Hands the shared views, data and listeners to each long-click presenter.
    @Override
    public void release() {
        // Fields are assigned by reference at this moment, so if the inherited views or modules
        // are replaced later, the presenters keep the old ones until release runs again.
        displacePresenter.seekView = seekView;
        displacePresenter.drawerManager = dataSource;
        displacePresenter.timeConverter = timeline;
        displacePresenter.trackManager = leftModule;
        displacePresenter.drawer = middleModule;
        displacePresenter.clipProvider = presenter;
        displacePresenter.view = toucher;
        displacePresenter.dragHelper = drawer.rectDrawer;
        replacePresenter.clipLocator = drawer.replacingDrawer;
        replacePresenter.clipManager = this;
        replacePresenter.timeline = toucher;
        replacePresenter.trackManager = dataSource;
        replacePresenter.timeConverter = timeline;
        replacePresenter.moveListener = trackerSource;
        replacePresenter.attachListener = masterReplaceListener;
        trackingPresenter.drawer = drawer.trackingDrawer;
        trackingPresenter.controller = this;
        trackingPresenter.presenter = toucher;
        trackingPresenter.timelineFrame = dataSource;
        trackingPresenter.timelineModel = timeline;
        trackingPresenter.trackingListener = trackingDragListener;
        trackingPresenter.clipListener = clipMoveListener;
    }

    public boolean hasTrackingTarget() {
        // First check: a selected 3D tracking item counts as a target whatever clip is selected; a
        // null selection holder or a non-tracking item falls through to the clip check.
        AbsTracking3DItem selection =  presenter.presenter.selection != null &&  presenter.presenter.selection.selected instanceof AbsTracking3DItem ? ( AbsTracking3DItem) presenter.presenter.selection.selected : null;
        if (selection != null) {
            return true;
        }
        Clip clip = presenter.getSelectedClip();
        // Second check: the selected clip counts only if it implements ITrackable and reports
        // isTracking; a null clip gives false.
        return clip != null && clip instanceof ITrackable && ((ITrackable) clip).isTracking();
    }

    @Override
    public void refresh() {
        currentPresenter().cancel();
    }

    public ClipSelectionListener currentPresenter() {
        // Replacing mode wins over tracking, and tracking over displacing; the choice is made anew
        // on each call, so start and end reach the same presenter only while mode and selection
        // stay the same.
        if (timeline.getDrawerMode() == DrawerMode.REPLACING) {
            return replacePresenter;
        }
        if (hasTrackingTarget()) {
            return trackingPresenter;
        }
        return displacePresenter;
    }

    @Override
    public void longPressStart(float x, float y, SelectedItem selection) {
        super.longPressStart(x, y, selection);
        // The superclass handles the press before the chosen presenter selects the item.
        currentPresenter().select(selection);
    }

    @Override
    public void longPressEnd() {
        super.longPressEnd();
        currentPresenter().clearSelection();
    }
}
