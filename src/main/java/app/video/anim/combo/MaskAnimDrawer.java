/*
 * Starts thumbnail animations on the seek view when a clip's mask is replaced or added. Both paths
 * work through the AnimSeekController held by the current painter and do nothing unless that
 * painter is a VideoClipDrawer. Each call stores a holder under the replacement clip's id in the
 * controller's animators map and maps that id back to the source clip. replaceMaskAnim runs one
 * short fade over the visible part of the source clip. addMaskAnim builds per-frame ranges for the
 * replacement clip and animates only the ranges whose mask thumbnail is ready.
 */
package app.video.anim.combo;

import android.animation.ValueAnimator;
import android.util.Pair;

import app.log.AppLog;
import app.util.StringHelpers;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackToucher;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.VideoSeekView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class MaskAnimDrawer<
        CLIP extends Video,
        TRACK extends Track<CLIP>,
        PRESENTER extends ClipPresenter<CLIP, TRACK, ?, ?, ?>,
        DRAWER extends MaskAnimDrawer<CLIP, TRACK, ?, ?, ?>,
        TOUCHER extends TrackToucher<CLIP, ?, ?, ?>
        > extends AbstractTrackDrawer<CLIP, TRACK, PRESENTER, DRAWER, TOUCHER> {

    /**
     * A holder already stored under the source id is cancelled before the new holder is stored
     * under the replacement id.
     */
    public void replaceMaskAnim(Clip sourceClip, Clip replaceClip) {
        if (!(currentPainter instanceof VideoClipDrawer)) {
            return;
        }

        AnimSeekController controller = ((VideoClipDrawer) currentPainter).thumbnailDrawer;
        Objects.requireNonNull(controller);
        AnimSeekController.AnimHolder holder = controller.animators.get(sourceClip.getId());
        if (holder != null) {
            holder.cancel();
        }

        holder = new AnimSeekController.AnimHolder(sourceClip, new ClipMaskEndListener(controller, replaceClip));
        controller.animators.put(replaceClip.getId(), holder);
        controller.clips.put(replaceClip.getId(), sourceClip);
        AppLog.debug(AnimSeekController.class.getSimpleName(), "新增MaskAnim,数量:" + controller.animators.size());
        controller.seekView.invalidateForAnim();

        Pair<Long, Long> seekRange = controller.config.getVisibleTimeRange();
        VideoSeekView videoSeekView = controller.seekView;
        VideoSeekView seekView = videoSeekView;

        long clipStart = seekRange.first;
        long clipEnd = seekRange.second;

        // The fade range is the visible window clamped to the clip. A window of 1000–9000 and a
        // clip of 3000–12000 give 3000–9000, while holder.range keeps the full window.
        long start = Math.max(clipStart, holder.clip.getInPoint());
        long end = Math.min(clipEnd, holder.clip.getOutPoint());

        holder.range = new AnimSeekController.AnimRange(clipStart, clipEnd, -1);
        AnimSeekController.AnimRange animRange = new AnimSeekController.AnimRange(start, end, -1);

        holder.ranges.add(animRange);
        // A linear 150 ms animator runs a value from 1 to 0. The update listener applies it to
        // animRange, and the chained end listener runs when the animation ends.
        holder.animator = new ValueAnimator();
        StringHelpers.setLinearInterpolator(holder.animator);
        holder.animator.setDuration(150L);
        holder.animator.setFloatValues(1F, 0F);
        holder.animator.addUpdateListener(new RangeUpdateListener(holder, animRange, seekView));
        holder.animator.addListener(new ChainedEndListener(holder));
        holder.animator.start();
    }

    /**
     * Returns early when the source clip lies wholly outside the visible window. Touching an edge
     * counts as outside, for example an out point equal to the window start.
     */
    public void addMaskAnim(Video sourceClip, Video replaceClip) {
        if (!(currentPainter instanceof VideoClipDrawer)) {
            return;
        }
        AnimSeekController animSeekController = ((VideoClipDrawer) currentPainter).thumbnailDrawer;
        Pair<Long, Long> range = animSeekController.config.getVisibleTimeRange();
        if (sourceClip.getOutPoint() <= range.first || range.second <= sourceClip.getInPoint()) {
            return;
        }
        AnimSeekController.AnimHolder animHolder = new AnimSeekController.AnimHolder(sourceClip, new VideoMaskEndListener(animSeekController, replaceClip));
        animSeekController.animators.put(replaceClip.getId(), animHolder);
        animSeekController.clips.put(replaceClip.getId(), sourceClip);
        AppLog.debug(AnimSeekController.class.getSimpleName(), "新增MaskAnim,数量:" + animSeekController.animators.size());
        Pair<Long, Long> range2 = animSeekController.config.getVisibleTimeRange();
        long displayStart = Math.max(range2.first, replaceClip.getInPoint());
        long end = range2.second;
        long displayEnd = Math.min(end, replaceClip.getOutPoint());
        List<Long> cutPoints = animSeekController.config.getFrameTimes(range2, replaceClip);
        animHolder.range = new AnimSeekController.AnimRange(displayStart, displayEnd, -1);
        ArrayList<AnimSeekController.AnimRange> rangeList = new ArrayList<>();

        // Still items get one range over the clamped window, with 0 as the last value. Video items
        // get a range for each pair of neighbouring frame times converted to source time, with the
        // frame's global time as the last value. Pairs that convert to the same time are skipped,
        // so n frame times give at most n−1 ranges.
        if (!replaceClip.getAttachItem().isVideo()) {
            rangeList.add(new AnimSeekController.AnimRange(displayStart, displayEnd, 0));
        } else {
            int index = 0;
            while (index < cutPoints.size() - 1) {
                long drawStart = cutPoints.get(index);
                long drawEnd = replaceClip.convertGlobalTimeStamp(drawStart);
                int nextIndex = index + 1;
                long sourceEnd = replaceClip.convertGlobalTimeStamp(cutPoints.get(nextIndex));

                if (sourceEnd != drawEnd) {
                    AnimSeekController.AnimRange animRange = new AnimSeekController.AnimRange(drawEnd, sourceEnd, drawStart);
                    rangeList.add(animRange);
                }
                index = nextIndex;
            }
        }

        animHolder.ranges = rangeList;
        // Without a thumbnail pool no animators are added, but start2 and the invalidation still
        // run. With a pool, only ranges whose mask thumbnail has a bitmap for that range's
        // duration get an animator.
        ThumbnailPool thumbnailPool = ThumbnailPool.Companion.get();
        if (thumbnailPool != null) {
            Iterator<AnimSeekController.AnimRange> it = rangeList.iterator();

            while (it.hasNext()) {
                AnimSeekController.AnimRange ranges1 = it.next();
                Thumbnail thumbnail = thumbnailPool.getMaskThumbnail(replaceClip);

                if (thumbnail != null && thumbnail.getBitmap(ranges1.duration) != null) {
                    animHolder.addAnimator(animSeekController.seekView, ranges1);
                }
            }
        }

        animHolder.start2();
        animSeekController.seekView.invalidateForAnim();
    }
}
