/*
 * Presents the tracking sticker presenter and a second presenter as one VideoEditPresenter.
 * Listener registration, looping and tracking-item additions fan out to both through asList().
 * Seek view, playback, current clip and the returned video data come only from the tracking
 * sticker instruction. Both fields are public and set from outside, and the overrides dereference
 * them without null checks, so both must be assigned before use.
 */
package adjust.preview.listeners;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.widget.seek.VideoSeekView;

import app.video.op.VideoOp;
import editor.timeline.clip.ScrollListener;
import app.timeline.selector.SelectorEventListener;
import app.video.edit.action.VideoEditPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeInstruction extends VideoEditPresenter {
    /**
     * This is the second presenter; asList() adds it after the tracking one, so every fan-out loop
     * reaches it second.
     */
    public VideoEditPresenter instruction;
    /**
     * This is the primary presenter; it supplies the seek view, playback controller, current clip
     * and the video data handed back to callers.
     */
    public TrackingStickerInstruction tracking3DInstruction;

    public CompositeInstruction() {
    }

    public final TrackingStickerInstruction getTracking3DInstruction() {
        return this.tracking3DInstruction;
    }

    @Override
    public void removeClip(Clip clip) {
        // Delegates to the sticker presenter's onSelectItem with the clip; the second presenter is
        // not involved.
        this.getTracking3DInstruction().getPresenter().onSelectItem(clip);
    }

    @Override
    public void removeScrollListener(ScrollListener listener) {
        // Each listener is taken off both presenters' seek views, tracking instruction first.
        Iterator<VideoEditPresenter> iterator = this.asList().iterator();

        while(iterator.hasNext()) {
            VideoEditPresenter instruction = iterator.next();
            instruction.getSeekView().removeOnScrollListener(listener);
        }

    }

    @Override
    public void removeSelectorListener(SelectorEventListener listener) {
        Iterator<VideoEditPresenter> iterator = this.asList().iterator();

        while(iterator.hasNext()) {
            VideoEditPresenter instruction = iterator.next();
            instruction.getSeekView().removeOnSelectorChangedListener(listener);
        }

    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        // Registers the listener on both seek views, while getSeekView() exposes only the tracking
        // one.
        Iterator<VideoEditPresenter> iterator = this.asList().iterator();

        while(iterator.hasNext()) {
            VideoEditPresenter instruction = iterator.next();
            instruction.getSeekView().addOnScrollListener(listener);
        }

    }

    @Override
    public VideoSeekView getSeekView() {
        // Only the tracking instruction's seek view is exposed, although listeners are registered
        // on both.
        return this.getTracking3DInstruction().seekView;
    }

    @Override
    public void addSelectorListener(SelectorEventListener listener) {
        Iterator<VideoEditPresenter> iterator = this.asList().iterator();

        while(iterator.hasNext()) {
            VideoEditPresenter instruction = iterator.next();
            instruction.getSeekView().addOnSelectorChangedListener(listener);
        }

    }

    @Override
    public VideoOp getPlaybackController() {
        return this.getTracking3DInstruction().playbackController;
    }

    @Override
    public void playRange(long start, long end) {
        // Playback runs only through the tracking instruction's controller; the second presenter's
        // controller is not touched.
        this.getTracking3DInstruction().playbackController.play(start, end);
    }

    @Override
    public void stopPlayback() {
        this.getTracking3DInstruction().playbackController.stop();
    }

    @Override
    public void setLooping(boolean looping) {
        Iterator<VideoEditPresenter> iterator = this.asList().iterator();

        while(iterator.hasNext()) {
            VideoEditPresenter instruction = iterator.next();
            instruction.setLooping(looping);
        }

    }

    public final VideoEditPresenter getInstruction() {
        return this.instruction;
    }

    @Override
    public Clip getCurrentClip() {
        return this.getTracking3DInstruction().getCurrentClip();
    }

    @Override
    public List<Video> getVideos() {
        // The second presenter's result is discarded; only the tracking instruction's list is
        // returned.
        this.getInstruction().getVideos();
        return this.getTracking3DInstruction().getVideos();
    }

    @Override
    public void addTrackingItem(Clip clip) {
        Iterator<VideoEditPresenter> iterator = this.asList().iterator();

        while(iterator.hasNext()) {
            VideoEditPresenter instruction = iterator.next();
            instruction.addTrackingItem(clip);
        }

    }

    @Override
    public Video getCurrentVideo() {
        // Same pattern as getVideos(): the second presenter is queried but only the tracking
        // instruction's video is returned.
        this.getInstruction().getCurrentVideo();
        return this.getTracking3DInstruction().getCurrentVideo();
    }

    @Override
    public List<VideoEditPresenter> asList() {
        // Builds a new two-element list on each call, tracking instruction first. If a field is
        // null, it becomes a null element and the fan-out loops throw NullPointerException.
        List<VideoEditPresenter> res = new ArrayList<>();
        res.add(this.getTracking3DInstruction());
        res.add(this.getInstruction());
        return res;
    }
}
