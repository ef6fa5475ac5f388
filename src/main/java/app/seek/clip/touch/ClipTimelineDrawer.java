/*
 * Drawing module for long-press clip dragging that owns three renderers and picks one per call.
 * release() wires each renderer to the shared seek view, data source, timeline, parent modules,
 * long-press presenter and toucher, and builds their paints and sizes from resources. draw and the
 * drag calls from presenter and toucher all go through getActiveDrawer, so the renderer matching
 * the current mode receives both drawing and drag events.
 */
package app.seek.clip.touch;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.longclick.displace.LongClickDisplacePresenter;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.core.VideoUtils;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.seek.render.TrackClipDrawer;
import seek.clip.render.ClipRenderer;
import seek.clip.tracking.TrackingClipRenderer;

import java.util.ArrayList;

public class ClipTimelineDrawer extends ClipDrawer<Clip, LongClickController, ClipTimelineDrawer, LongClickTouchHandler, TrackPresenter, AbstractTrackDrawer, TrackToucher> {
    /**
     * Fallback renderer when neither replacing mode nor a tracking target applies; the next two
     * serve those cases.
     */
    public TrackClipDrawer rectDrawer = new TrackClipDrawer();
    public ClipRenderer replacingDrawer = new ClipRenderer();
    public TrackingClipRenderer trackingDrawer = new TrackingClipRenderer();

    /**
     * Reads this module's seekView, dataSource, timeline, parent modules, presenter and toucher,
     * so these must already be set when it runs.
     */
    @Override
    public void release() {
        TrackClipDrawer trackClipDrawer = this.rectDrawer;
        VideoSeekView videoSeekView = this.seekView;
        TimelineEditor timelineEditor = this.dataSource;
        TimelineController timelineController = this.timeline;
        TrackPresenter trackPresenter = this.leftModule;
        AbstractTrackDrawer abstractTrackDrawer = this.middleModule;
        LongClickController longClickController = this.presenter;
        LongClickTouchHandler longClickTouchHandler = this.toucher;
        // The rect renderer shares the displace presenter held by the long-press presenter.
        LongClickDisplacePresenter longClickDisplacePresenter = longClickController.displacePresenter;
        // Target names differ from the sources: the timeline editor becomes clipTimeline, the
        // controller trackLayout, the track presenter masterClipStore, the track drawer
        // clipEditor.
        trackClipDrawer.seekView = videoSeekView;
        trackClipDrawer.clipTimeline = timelineEditor;
        trackClipDrawer.trackLayout = timelineController;
        trackClipDrawer.masterClipStore = trackPresenter;
        trackClipDrawer.clipEditor = abstractTrackDrawer;
        trackClipDrawer.clipSelection = longClickController;
        trackClipDrawer.touchPosition = longClickTouchHandler;
        trackClipDrawer.displacePresenter = longClickDisplacePresenter;
        // Each call creates fresh Paint objects, so running it again replaces earlier paints
        // instead of changing them.
        trackClipDrawer.borderPaint = new Paint();
        trackClipDrawer.borderPaint.setAntiAlias(true);
        // getDimension returns density-scaled pixels and the int casts drop the fraction: 1.5dp at
        // density 2.75 is 4.125, stored as 4.
        trackClipDrawer.borderPaint.setColor(trackClipDrawer.seekView.getResources().getColor(R.color.bugu_80_blue));
        trackClipDrawer.linePaint = new Paint();
        trackClipDrawer.linePaint.setAntiAlias(true);
        trackClipDrawer.linePaint.setColor(trackClipDrawer.seekView.getResources().getColor(R.color.colorPrimary));
        trackClipDrawer.linePaint.setStyle(Paint.Style.STROKE);
        trackClipDrawer.hintPaint = new Paint();
        trackClipDrawer.hintPaint.setAntiAlias(true);
        trackClipDrawer.hintPaint.setTextSize(trackClipDrawer.seekView.getResources().getDimension(R.dimen.sp_12));
        trackClipDrawer.hintPaint.setStyle(Paint.Style.STROKE);
        trackClipDrawer.hintColor = trackClipDrawer.seekView.getResources().getColor(R.color.colorPrimary);
        trackClipDrawer.hintStrokeColor = trackClipDrawer.seekView.getResources().getColor(R.color.c1a007aff);
        trackClipDrawer.bracketWidth = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_1_5);
        trackClipDrawer.displaceLineWidth = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_2);
        trackClipDrawer.trackBackgroundPaint = new Paint();
        trackClipDrawer.trackBackgroundPaint.setAntiAlias(true);
        trackClipDrawer.trackBackgroundPaint.setColor(trackClipDrawer.seekView.getResources().getColor(R.color.c05000000));
        trackClipDrawer.trackBackgroundPaint.setStyle(Paint.Style.FILL);
        trackClipDrawer.leftPadding = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_20);
        trackClipDrawer.topPadding = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_10);
        trackClipDrawer.hintTextOffsetX = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_15);
        trackClipDrawer.hintCornerRadius = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_3);
        trackClipDrawer.arcRadius = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_3);
        // The only size here computed through VideoUtils.dpToPx rather than a resource, and it is
        // not cast to int.
        trackClipDrawer.trackCornerRadius = VideoUtils.dpToPx(3.0f);
        trackClipDrawer.masterClips = new ArrayList<>();
        trackClipDrawer.bitmapPaint = new Paint();
        trackClipDrawer.bitmapPaint.setColor(-1);
        trackClipDrawer.masterSpacing = (int) trackClipDrawer.seekView.getResources().getDimension(R.dimen.dp_3);
        ClipRenderer clipRenderer = this.replacingDrawer;
        VideoSeekView videoSeekView2 = this.seekView;
        LongClickController longClickController2 = this.presenter;
        LongClickTouchHandler longClickTouchHandler2 = this.toucher;
        AbstractTrackDrawer abstractTrackDrawer2 = this.middleModule;
        TimelineController timelineController2 = this.timeline;
        // Names differ again: presenter receives the long-press toucher, timeline the track
        // drawer, clipModel the timeline controller.
        clipRenderer.view = videoSeekView2;
        clipRenderer.controller = longClickController2;
        clipRenderer.presenter = longClickTouchHandler2;
        clipRenderer.timeline = abstractTrackDrawer2;
        clipRenderer.clipModel = timelineController2;
        clipRenderer.paint = new Paint();
        clipRenderer.paint.setAntiAlias(true);
        clipRenderer.paint.setColor(-16777216);
        clipRenderer.paint.setAlpha(76);
        TrackingClipRenderer trackingClipRenderer = this.trackingDrawer;
        VideoSeekView videoSeekView3 = this.seekView;
        LongClickController longClickController3 = this.presenter;
        LongClickTouchHandler longClickTouchHandler3 = this.toucher;
        AbstractTrackDrawer abstractTrackDrawer3 = this.middleModule;
        TimelineController timelineController3 = this.timeline;
        // Wired the same way as the replacing renderer, with its own Paint.
        trackingClipRenderer.view = videoSeekView3;
        trackingClipRenderer.controller = longClickController3;
        trackingClipRenderer.presenter = longClickTouchHandler3;
        trackingClipRenderer.timeline = abstractTrackDrawer3;
        trackingClipRenderer.clipModel = timelineController3;
        trackingClipRenderer.paint = new Paint();
        trackingClipRenderer.paint.setAntiAlias(true);
        trackingClipRenderer.paint.setColor(-16777216);
        trackingClipRenderer.paint.setAlpha(76);
    }

    @Override
    public boolean draw(Canvas canvas) {
        return getActiveDrawer().draw(canvas);
    }

    /**
     * Priority order: REPLACING mode wins even when a tracking target exists, then the tracking
     * renderer, then the rect renderer. The choice is re-evaluated on each call, so drag start,
     * moves and end reach the same renderer only while mode and tracking target stay unchanged.
     */
    public ClipInteractor getActiveDrawer() {
        if (this.timeline.getDrawerMode() == DrawerMode.REPLACING) {
            return this.replacingDrawer;
        }
        if (this.presenter.hasTrackingTarget()) {
            return this.trackingDrawer;
        }
        return this.rectDrawer;
    }
}
