/*
 * Decides when and where the newbie guide view appears over the video timeline, reacting to seek
 * drag and action events and to frame-scroll focus changes. Every path goes through showGuide. It
 * shows nothing when the guide is already visible, the controller is disabled, the type is already
 * recorded as shown in preferences, the command bus reports a layer, or the target starts too
 * close to the right edge. A drag start posts a GuideShowTask on the main handler after 150 ms and
 * a drag end removes it, so a short drag shows nothing.
 */
package newbie;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;
import com.eltator.vanilla.activity.video.widget.newbie.NewbieGuideView;

import app.core.common.util.thread.MainThread;
import app.util.store.PreferenceStore;
import app.editor.frame.scroll.FrameScrollCallback;
import app.editor.frame.scroll.FrameScrollPresenter;
import app.video.render.track.SeekActionListener;
import app.video.render.track.SeekDrawerHost;
import app.video.render.track.SeekEventHandler;
import app.video.render.track.SeekPresenter;
import app.video.editor.timeline.TimelineController;
import tool.item.ToolEnvironment;

import java.util.List;

public class NewbieGuideController implements NewbieGuideView.Listener, SeekActionListener, FrameScrollCallback, SeekEventHandler {

    public NewbieGuideView guideView;
    /**
     * When true, showGuide never shows a guide and updateState never hides one.
     */
    public boolean disabled;

    public NewbieGuideController(NewbieGuideView guideView,
                                 ToolEnvironment stateSource,
                                 Activity activity,
                                 boolean disabled) {
        this.guideView = guideView;
        this.guideView.setListener(this);
        this.stateSource = stateSource;
        this.disabled = disabled;
    }

    /**
     * Set when focus requests the frame-by-frame guide; only after that can losing focus hide the
     * guide view.
     */
    public boolean guideShown = false;
    public ToolEnvironment stateSource;
    /**
     * Last posted guide task, kept so that a new drag start or a drag end can remove it from the
     * main handler before it runs.
     */
    public Runnable pendingTask;
    /**
     * Type passed to the most recent call that reached guideView.show.
     */
    public int guideType;

    @Override
    public void onDragStart(SeekPresenter<?, ?> presenter, VideoSeekView seekView, SeekDrawerHost<?, ?> selection, TimelineController frameSource) {
        // Removing the earlier task first keeps at most one delayed check pending across repeated
        // drag starts.
        if (pendingTask != null) {
            MainThread.MainHandlerHolder.INSTANCE.handler.removeCallbacks(pendingTask);
        }
        pendingTask = new GuideShowTask(this, presenter, selection, seekView, frameSource, 32);
        MainThread.MainHandlerHolder.INSTANCE.handler.postDelayed(pendingTask, 150);
    }


    @Override
    public void onAction(SeekPresenter<?, ?> presenter, VideoSeekView seekView, SeekDrawerHost<?, ?> selection, TimelineController frameSource) {
        List<?> clips = presenter.getClipList();
        if (clips!=null&&clips.size() > 0) {
            List<?> tracks = presenter.getTracks();
            if (tracks.size() <= 0) return;

            Rect rect = new Rect(frameSource.getTrackBounds((Track) tracks.get(0)));

            int clipSize = clips.size();
            for (int i = 0; i < clipSize; i++) {
                Clip clip = (Clip) clips.get(i);
                int index = frameSource.indexOfClip(clip);
                rect.right = index;
            }

            int left = frameSource.getClipLayer((Clip) clips.get(0));
            rect.left = left;
            // Only the horizontal scroll is removed here; showGuide later adds the seek view's
            // screen y.
            rect.offset(-seekView.getScrollX(), 0);

            int flag;
            // Type 2 is used only when type 1 is already recorded as shown and there are more than
            // two clips; otherwise type 1 is used, which showGuide skips once it is recorded.
            if (isGuideShown(1) && clips.size() > 2) {
                flag = 2;
            } else {
                flag = 1;
            }
            showGuide(seekView, rect, flag);
        }
    }

    @Override
    public void onDragEnd(SeekPresenter presenter, VideoSeekView seekView, SeekDrawerHost seekToolbarHelper, TimelineController timelineHelper) {
        if (pendingTask != null) {
            MainThread.MainHandlerHolder.INSTANCE.handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public void updateState(boolean focusing, FrameScrollPresenter presenter, VideoSeekView seekView, FrameScrollerDrawer selection, TimelineController frameSource) {
        if (focusing) {
            Rect rect = new Rect();
            // The guide rectangle is the ruler area in view coordinates, shifted by the scroll and
            // shrunk by 3 dp on the left and right and 4 dp on the top and bottom.
            int x = (int) selection.getRulerStartX() - selection.seekView.getScrollX();
            int y = (int) selection.getRulerY();

            rect.set(x, y, x + (int) selection.viewBounds.width(), y + (int) selection.viewBounds.height());
            rect.inset((int) selection.context.getResources().getDimension(R.dimen.dp_3),
                    (int) selection.context.getResources().getDimension(R.dimen.dp_4));


            guideShown = true;

            showGuide(seekView, rect, 8);
        } else {
            if (guideShown && !disabled && guideView.getVisibility() == View.VISIBLE) {
                guideView.hide();
            }
        }
    }

    /**
     * Maps a guide type bit to its preference key; any value other than the listed powers of two
     * falls back to the generic key.
     */
    public final String getSpKey(int type) {
        String key = "newbie_guide";
        switch (type) {
            case 1:
                key = "newbie_guide_scale_track";
                break;
            case 2:
                key = "newbie_guide_drag_clip";
                break;
            case 4:
                key = "newbie_guide_frame_by_frame_guide";
                break;
            case 8:
                key = "newbie_guide_frame_by_frame_showing";
                break;
            case 16:
                key = "newbie_guide_expand_all_track";
                break;
            case 32:
                key = "newbie_guide_expand_contracted_track";
                break;
            case 64:
                key = "newbie_guide_tracking";
                break;
        }
        return key;
    }

    /**
     * Returns false for a type whose key has never been stored.
     */
    public final boolean isGuideShown(int type) {
        return PreferenceStore.getInstance(guideView.getContext())
                .getBooleanWithDefault(getSpKey(type), false);
    }

    public void showGuide(VideoSeekView seekView, Rect rect, int type) {
        if (guideView.getVisibility() == View.VISIBLE) return;

        boolean guideShown = isGuideShown(type);

        boolean isDone = stateSource.getCommandBus().hasLayer();
        boolean needHide =
                seekView.getMeasuredWidth() - rect.left <= guideView.getMinWidthToShow();
        if (disabled || guideShown || isDone || needHide) return;

        int[] locations = new int[2];

        seekView.getLocationOnScreen(locations);

        // Moves the caller's rectangle into screen y coordinates; x is left unchanged.
        rect.offset(0, locations[1]);

        guideType = type;
        guideView.show(rect, type);
    }

    @Override
    public void attach(FrameScrollPresenter presenter, VideoSeekView seekView, FrameScrollerDrawer selection, TimelineController frameSource) {
        Rect rect = new Rect();
        // The guide area spans the full seek view width, from a resource dimension above the
        // view's top down to the track height.
        float dimension = seekView.getContext().getResources().getDimension(2131165643);
        rect.set(0, (int) -dimension, seekView.getMeasuredWidth(), frameSource.getTrackHeight());
        showGuide(seekView, rect, 4);
    }

}
