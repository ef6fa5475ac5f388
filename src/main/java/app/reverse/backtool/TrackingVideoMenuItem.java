/*
 * Menu entry that starts tracking for a trackable clip against the video under it at the playhead.
 * It searches the master track first, then the other video tracks in the order TrackOrder leaves
 * them. If nothing overlaps, it returns, showing a toast only when a findOverlappingVideo call set
 * the shared flag. Otherwise it launches the tracking attach screen, and when a request comes back
 * it posts an ApplyClipTask to the main thread 200 ms later. Finally it marks the clip as the
 * timeline's tracking clip.
 */
package app.reverse.backtool;

import android.content.Context;
import android.os.Handler;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.VideoUtils;
import app.util.store.AppContext;
import app.video.edit.action.VideoEditPresenter;
import tool.item.ToolEnvironment;
import app.tracking.TrackingCallback;
import app.tracking.TrackingInput;
import app.tracking.TrackingRequest;
import app.video.util.VideoUtilsKt;
import app.shared.util.TrackOrder;

public final class TrackingVideoMenuItem extends AnimatedMenuItem {
    @Override
    public String getStartPointName() {
        // Returns an empty start-point name, where several other entries return null.
        return "";
    }

    @Override
    public int getIconResource() {
        return 2131231483;
    }

    @Override
    public String getName() {
        return VideoUtils.getStringRes(2131821509);
    }

    public TrackingVideoMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public void onMenuClicked(Clip clip) {
        // Read before any search, so the tracking input carries the clip's own in-point.
        long inPoint = clip.getInPoint();
        // Throws ClassCastException for a clip that does not implement ITrackable, before any
        // search or screen.
        ITrackable iTrackable = (ITrackable) clip;
        // One flag is shared by every findOverlappingVideo call below, so a value set during any
        // of them survives to the toast check.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        VideoEditPresenter presenter = this.editorContext;
        long playbackPosition = presenter.getPlaybackPosition();
        MasterTrack masterTrack = presenter.seekPresenter.getMasterTrack();
        // The master track is tried first; the other tracks are searched only when it yields null.
        Video firstVideoEffectively = VideoUtilsKt.findOverlappingVideo(masterTrack, playbackPosition, clip, atomicBoolean);
        if (firstVideoEffectively == null) {
            List<Track> tracks = (List) presenter.seekPresenter.getTracks();
            // prepareTracks is applied to the list before iterating, so the search follows
            // whatever order it leaves.
            TrackOrder.prepareTracks(tracks);
            Iterator<Track> it = tracks.iterator();
            while (true) {
                if (it.hasNext()) {
                    Track track = it.next();
                    // Skips tracks whose clip class is neither Video nor a subclass of it.
                    if (!Video.class.isAssignableFrom(track.getClipClass())) {
                        continue;
                    }
                    // A non-master video track returns its overlapping video, or the loop moves
                    // on; meeting a master track falls through to the null exit below.
                    if (!(track instanceof MasterTrack)) {
                        firstVideoEffectively = VideoUtilsKt.findOverlappingVideo(track, playbackPosition, clip, atomicBoolean);
                        if (firstVideoEffectively == null) {
                            continue;
                        }
                        break;
                    }
                }
                // Reached when the list is exhausted or a master track is met, leaving no match.
                firstVideoEffectively = null;
                break;
            }
        }
        if (firstVideoEffectively == null) {
            // For example, with no overlapping video and the flag still false, the method returns
            // without any message.
            if (atomicBoolean.get()) {
                VideoUtils.showToastRes(this.context, 2131821499);
            }
            return;
        }
        // Pairs the found video with the clip's in-point and its ITrackable view for the attach
        // screen.
        TrackingInput trackingInput = new TrackingInput(firstVideoEffectively, inPoint, iTrackable);
        TrackingAttachFragment.Launcher.INSTANCE.show(trackingInput, this.editorContext, this.layerManager.actionListener, new TrackingCallback() {
            @Override
            public void bindInput(TrackingRequest result) {
                // Applies the result 200 ms later on the main handler; ApplyClipTask receives this
                // item, the clip and the request.
                Handler handler = AppContext.MainHandlerHolder.INSTANCE.mainHandler;
                handler.postDelayed(new ApplyClipTask(TrackingVideoMenuItem.this, clip, result), 200L);
            }

            @Override
            public void clear() {}
        });
        // Runs right after the screen is launched, not in the callback, so the timeline marks the
        // clip before any result arrives.
        this.editorContext.seekPresenter.getTimeline().setTrackingClip(clip);
    }
}
