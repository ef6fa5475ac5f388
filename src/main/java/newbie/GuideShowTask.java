/*
 * Delayed check, posted when a drag starts, that may show the newbie guide for a track's first
 * clip. It computes that clip's rectangle, shifts it by the seek view's scroll into view
 * coordinates, and asks the controller to show the guide with the stored flag. The guide is
 * requested only when the rectangle lies below the track area and above the bottom of the
 * picture-in-picture bounds.
 */
package newbie;

import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.widget.seek.VideoSeekView;

import app.video.render.track.SeekDrawerHost;
import app.video.render.track.SeekPresenter;
import app.video.editor.timeline.TimelineController;

import java.util.List;

public class GuideShowTask implements Runnable {

    public final NewbieGuideController guide;
    public final SeekPresenter track;
    public final SeekDrawerHost selection;
    public final VideoSeekView seekView;
    public final TimelineController frameSource;
    public final int flag;

    public GuideShowTask(NewbieGuideController guide, SeekPresenter track, SeekDrawerHost selection, VideoSeekView seekView, TimelineController frameSource, int flag) {
        this.guide = guide;
        this.track = track;
        this.selection = selection;
        this.seekView = seekView;
        this.frameSource = frameSource;
        this.flag = flag;
    }

    @Override
    public void run() {
        List<Clip> clips = track.getClipList();
        // With no clips there is nothing to point at, so the task does nothing.
        if (clips==null||clips.isEmpty()) return;
        ClipRect rect = new ClipRect();
        selection.fillClipRect(clips.get(0), rect);
        // Subtracting the scroll converts content coordinates to view coordinates; for example, a
        // clip at x 900 with a scroll of 600 lands at 300.
        rect.offset(-seekView.getScrollX(), -seekView.getScrollY());
        Rect ret = rect.getRect();
        // Only show the guide when the first clip is visible between the track area and the picture-in-picture area
        if(ret.top > frameSource.getTrackHeight()
                && ret.bottom < frameSource.getClipHandler(PicInPic.class).getBounds().bottom){
            guide.showGuide(seekView, rect.getRect(),flag);
        }
    }
}
