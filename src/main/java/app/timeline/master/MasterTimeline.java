/*
 * Keeps the Master clips of the first track laid end to end and edits them in place. Each edit
 * (duplicate, add, hide, cut, speed change, trim, insert, replace a range) changes clips on that
 * track and then, in most cases, calls relayoutClips, which sets each clip's in point to the
 * previous clip's out point. Background color and size rate are saved into an AbsRecord at record
 * start and read back on pause, and each real change raises a flag on the shared Dirty object. A
 * template master, once set, is cloned by replaceMasterRange to fill gaps and to supply the
 * transition and in/out animations of a rebuilt run. Bulk helpers copy adjustments, beauty
 * settings or opacity onto the clips of every track.
 */
package app.timeline.master;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.Stub;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.video.main.MainToucher;

import app.log.AppLog;
import app.util.store.AppContext;
import app.video.anim.combo.ClipPresenter;
import app.video.bridge.VideoInfoProvider;
import app.video.render.track.AbstractTrackDrawer;
import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * func: 集锦轨道的抽象
 */
public class MasterTimeline extends ClipPresenter<Master, MasterTrack, MasterTimeline, MasterTrackPanel, MainToucher> {
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#222222");

    /**
     * Collects ClipDirtyFlag bits, raised in onRecordPause and resize only when the background
     * color or size rate actually changes value.
     */
    public Dirty dirty = new Dirty();

    public List<Master> masterList;
    /**
     * Prototype that replaceMasterRange clones for every filler clip and whose transition and
     * animations it copies, so it must be set before that call; setTemplateMaster stores a clone
     * here.
     */
    public Master templateMaster;

    public int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    /**
     * Stays -1 until resize or a restored record supplies a value.
     */
    public float sizeRate = -1;
    public boolean dividerEnabled = true;
    public boolean allowTemplate = true;
    public boolean keyFrameEnabled = true;

    @Override
    public void onRecordStart(AbsRecord record) {
        // Snapshots the tracks together with both background values, which onRecordPause reads
        // back.
        record.writeCopyTracks(clipClass, trackClass, super.tracks);
        record.writeBackgroundColor(backgroundColor);
        record.writeSizeRate(sizeRate);
    }

    @Override
    public void onRecordPause(AbsRecord record) {
        super.onRecordPause(record);
        // Each restored value is compared with the current one before being assigned, so an
        // unchanged value raises no dirty flag.
        int backgroundColor = record.readBackgroundColor();
        if (this.backgroundColor != backgroundColor) {
            dirty.setDirty(ClipDirtyFlag.BG_COLOR_DIRTY);
        }
        this.backgroundColor = backgroundColor;
        float sizeRate = record.readSizeRate();
        if (this.sizeRate != sizeRate) {
            dirty.setDirty(ClipDirtyFlag.BG_SIZE_DIRTY);
        }
        this.sizeRate = sizeRate;

        // In replacing mode, every clip marked as replacing is set to ignore the divider once the
        // restore has run.
        if (timeline.getDrawerMode() == DrawerMode.REPLACING) {
            List<Master> masters = getReplacingClips();
            if (masters.size() > 0) {
                for (Master master : masters) {
                    master.setIgnoreDivider(true);
                }
            }
        }
    }


    @Override
    public MasterTrack createTrack(Master master, float order) {
        // The clip argument is not used; only the requested order is applied to the new track.
        MasterTrack track = new MasterTrack();
        track.setOrder(order);
        return track;
    }


    /**
     * 默认由主轨道统一控制背景尺寸
     */
    @Override
    public void resize(float sizeRate, int sucLen, int trackHeight, int clipHeight, int clipBodyHeight, int clipTopMargin, int clipBottomMargin, ChangeSizeType type) {
        // The comparison runs before the field is overwritten, so BG_SIZE_DIRTY reflects a real
        // change from the previous rate.
        if (this.sizeRate != sizeRate) {
            dirty.setDirty(ClipDirtyFlag.BG_SIZE_DIRTY);
        }
        this.sizeRate = sizeRate;
        super.resize(sizeRate, sucLen, trackHeight, clipHeight, clipBodyHeight, clipTopMargin, clipBottomMargin, type);
    }

    /**
     * 复制一段视频，插入到原片段之后
     */
    @Override
    public TrackClipSet insertClip(Master master) throws TrackNumLimitException {
        // The copy from clone(true) goes right after the original. An original that is last is
        // appended. For one that is not found, indexOf gives -1, so with a non-empty track the
        // copy lands at position 0, and with an empty track it is appended.
        Master copy = (Master) master.clone(true);
        List<Master> clips = getMainTrack().getClips();
        int index = clips.indexOf(master);
        if (index < clips.size() - 1) {
            getMainTrack().addClip(index + 1, copy, null);
        } else {
            getMainTrack().addClip(copy);
        }
        // Re-chains in points so the copy and every clip after it start where the clip before them
        // ends.
        relayoutClips();
        return new TrackClipSet(getMainTrack(), copy);
    }

    /**
     * 添加一段视频
     */
    @Override
    public MasterTrack lookupTrack(Master clip) throws TrackNumLimitException {
        // A clip with an existing track joins it and the track is re-sorted; otherwise a new track
        // is created, which may throw TrackNumLimitException.
        MasterTrack track = findTrack(clip);
        if (track != null) {
            track.addClip(clip);
            track.autoSort();
        } else {
            track = addClipToNewTrack(clip);
        }
        relayoutClips();
        return track;
    }

    /**
     * 删除一段视频
     */
    @Override
    public boolean setClipVisible(Master clip, boolean forceRemove) {
        // Relayout runs only when the base class reports that the clip was actually changed.
        if (super.setClipVisible(clip, forceRemove)) {
            relayoutClips();
            return true;
        }
        return false;
    }

    /**
     * 分割一段视频
     */
    @Override
    public CutResult<Master> getClipInfo(Master clicked, long currentTime) {

        //如果当前画板在主画板上，当作在主画板上选中了当前时间点
        AbstractTrackDrawer trackDrawer = (AbstractTrackDrawer) drawer;
        // On the main board (the primary painter drawing), the first clip under currentTime is split
        // instead of the passed one.
        if (trackDrawer.currentPainter == trackDrawer.primaryPainter) {
            // If no clip spans currentTime, the clip that was passed in is kept.
            List<Master> masterList = getClipsAtTime(currentTime, false);
            if (masterList.size() > 0) {
                clicked = masterList.get(0);
            }
        }

        // Ending clips are never split; null is returned before the base class is asked.
        if (clicked instanceof Ending) {
            return null;
        }

        CutResult<Master> ret = super.getClipInfo(clicked, currentTime);
        if (ret != null) {
            // The piece returned as preClip loses its transition, so no transition remains on the
            // new cut.
            ret.preClip.getTransition().unAssign();
        }
        relayoutClips();
        return ret;
    }


    /**
     * 禁止视频防抖
     */
    public boolean disableStable(Master clip) {
        // Always succeeds; only the stabilisation flag is cleared.
        clip.setStable(false);
        return true;
    }


    /**
     * 旋转图片素材
     *
     * @param clip 图片
     */
    @Override
    public boolean canRemove(Master clip) {
        // Rotates the clip through fitMatrixToVideo and always reports true.
        fitMatrixToVideo(clip);
        return true;
    }

    /**
     * Rotates the clip, then refits its matrix only for a stabilised clip without key frames. It
     * maps the clip bounds through matrix times crop and center-fits that rect into the video
     * size. For example, a mapped rect of 1080x1920 fitted into 1920x1080 is scaled by 1080/1920 =
     * 0.5625 to 607.5x1080 and moved right by (1920-607.5)/2 = 656.25.
     */
    public boolean fitMatrixToVideo(Master clip) {
        clip.rotate();
        if (clip.isStable() && !clip.isKeyFramesAvailable()) {
            //将关键帧矩阵铺满播放矩形
            Matrix cropMatrix = clip.getCropMatrix();
            ClipMatrix curMatrix = new ClipMatrix();
            curMatrix.set(clip.getMatrix());
            if (cropMatrix != null) {
                curMatrix.preConcat(cropMatrix);
            }

            RectF before = new RectF(0, 0, clip.getWidth(), clip.getHeight());
            curMatrix.mapRect(before);
            VideoInfoProvider videoInfo = dataSource.getVideoInfoProvider();
            RectF after = new RectF(0, 0, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setRectToRect(before, after, Matrix.ScaleToFit.CENTER);
            curMatrix.postConcat(scaleMatrix);


            // After the crop is taken off the front again, the product is scale times the original
            // matrix. The crop only serves to measure the bounds that are fitted.
            if (cropMatrix != null) {
                Matrix inverse = new Matrix();
                cropMatrix.invert(inverse);
                curMatrix.preConcat(inverse);
            }

            clip.setMatrix(curMatrix);
        }
        return true;
    }


    /**
     * 调速片段
     */
    @Override
    public TrackClipSet splitClip(Master clip, boolean speedToneModify, float speed) {
        // Clips not in getClips3 are rejected with null. The speed is set before the combined
        // animation is refreshed and the track relaid out, because speed changes how long the clip
        // plays.
        if (!getClips3().contains(clip)) return null;
        clip.setSpeed(speed);
        clip.setSpeedToneModify(speedToneModify);
        refreshCombinAnim(clip);
        relayoutClips();
        seekView.invalidate();
        return new TrackClipSet(getMainTrack(), null, clip, null);
    }

    /**
     * @param clip 片段
     * @param pos  时间戳的位置
     */
    @Override
    public void setClipStart(Master clip, long pos) {
        // Moves the clip's source start, then re-chains the in points of the track.
        clip.setStart(pos);
        relayoutClips();
    }

    @Override
    public void setInPoint2(Master clip, long pos) {
        // Moves the clip's source end, then re-chains the in points of the track.
        clip.setEnd(pos);
        relayoutClips();
    }

    @Override
    public long getCurrentTime() {
        // Sum of the play durations of all main-track clips, i.e. the track's total length; 0 when
        // the track is empty.
        MasterTrack track = getMainTrack();
        long start = 0;
        for (Master master : track.getClips()) {
            start += master.getPlayDuration();
        }
        return start;
    }


    @Override
    public void setClipOffset(Master clip, long point) {
        // Sets the clip's in point, then calls relayoutClips to re-chain the track.
        clip.setInPoint(point);
        relayoutClips();
    }

    @Override
    public int getTrackOrderStep() {
        return 0;
    }


    public void onTrackAdded(MasterTrack t) {
    }

    public MasterTrack getMainTrack() {
        // The main track is always index 0; tracks.get(0) throws on an empty track list.
        return tracks.get(0);
    }

    /**
     * An Ending only counts when it is the last clip; null is returned for an empty list or any
     * other last clip.
     */
    public Ending getEndingClip() {
        List<Master> masters = getClips3();
        if (masters.size() == 0) return null;
        Master master = masters.get(masters.size() - 1);
        if (master instanceof Ending) {
            return (Ending) master;
        }
        return null;
    }

    /**
     * Walks the clips in order with a running start, beginning at 0. A clip whose in point differs
     * is moved there, and its fix out point and its tracking items' origin in points shift by the
     * same delta. Example: previous out 3000, clip in 3500, fix out 4800 becomes 3000+4800-3500 =
     * 4300, and a tracking in point of 3600 becomes 3100.
     */
    public void relayoutClips() {
        MasterTrack track = getMainTrack();
        List<Master> clips = track.getClips();
        if (clips.size() == 0) return;
        long start = 0;
        for (int i = 0; i < clips.size(); i++) {
            Master child = clips.get(i);

            long in = child.getInPoint();
            if (in != start) {
                child.setInPoint(start);

                long fixOut = child.getFixOutPoint();
                // A negative fix out point is left untouched.
                if (fixOut >= 0)
                    child.setFixOutPoint(start + fixOut - in);


                //子项处理
                if (child instanceof ITrackingItem) {
                    List<AbsTracking3DItem> trackingItems = ((ITrackingItem) child).getTracking3DItems();
                    for (AbsTracking3DItem trackingItem : trackingItems) {
                        long itemIn = trackingItem.getOriginClip().getInPoint();
                        trackingItem.getOriginClip().setInPoint(start - in + itemIn);
                    }
                }
            }

            // Reads the out point after any move, so each clip chains off its neighbour's updated
            // position.
            start = child.getOutPoint();
        }
    }

    @Override
    public float getLastTrackOrder(List<Track<?>> trackList) {
        return 0;
    }

    @Override
    public Pair onClipMove(Master clip, Track dstTrack, MOVE_TYPE moveType, long startPos, long moveDiff) throws TrackNumLimitException {
        // Moving a clip is not handled here; null is returned and nothing changes.
        return null;
    }


    /**
     * 插入图中图
     */
    public final TrackClipSet insertPicInPic(PicInPic picInPicItem, ClipInserter inserter) {
        // The converted master is placed by the caller's inserter directly into the live
        // main-track list. The result then pairs it with the clip that follows it, or null when it
        // is last.
        Master master = picInPicItem.switchToMaster();
        List<Master> list = getMainTrack().getClips();
        inserter.insert(list, master);

        relayoutClips();

        int index = list.indexOf(master);
        Master after = null;
        if (index < list.size() - 1) {
            after = list.get(index + 1);
        }

        return new TrackClipSet(getMainTrack(), master, after);
    }

    /**
     * Callback that mutates the passed list in place to decide where the new master goes.
     */
    public interface ClipInserter {
        void insert(List<Master> list, Master toInsert);
    }


    @Override
    public Master restoreClip(Master clip) {
        // MaskMaster clips are switched back to their master form; any other clip is returned as
        // is.
        if (clip instanceof MaskMaster) {
            clip = ((MaskMaster) clip).switchBackMaster();
        }
        return clip;
    }


    public List<Master> getReplacingClips() {
        List<Master> masters = new ArrayList<>();
        for (Master master : getClips3()) {
            if (master.isReplacing()) {
                masters.add(master);
            }
        }
        return masters;
    }

    public List<Master> getReplaceItems() {
        List<Master> masters = new ArrayList<>();
        for (Master master : getClips3()) {
            if (master.isReplaceItem()) {
                masters.add(master);
            }
        }
        return masters;
    }


    @Override
    public void release() {
        super.release();
        try {
            // After releasing, a new track is added with a null clip, and a TrackNumLimitException
            // from that call is ignored.
            addClipToNewTrack(null);
        } catch (TrackNumLimitException e) {

        }
    }

    @Override
    public List<Master> getClipList() {
        // A trailing Ending is removed from the list getClips3 returned before that list is handed
        // back.
        List<Master> masters = getClips3();
        if (masters.size() == 0)
            return masters;
        Master master = masters.get(masters.size() - 1);
        if (master instanceof Ending) {
            masters.remove(master);
        }
        return masters;
    }

    /**
     * 设置模板主视频
     */
    public void setTemplateMaster(Master item) {
        // A MaskMaster without a mask type gets a stub of a fixed color. The divider flag is set
        // on the passed item before clone(false), and the clone is what gets stored. Passing null
        // clears the template.
        if (item != null) {
            if (item instanceof MaskMaster) {
                if (!((MaskMaster) item).hasMaskType()) {
                    item.setStub(new Stub(Color.parseColor("#F2F8FF")));
                }
            }
            item.setIgnoreDivider(true);
            item = (Master) item.clone(false);
        }
        templateMaster = item;
    }


    /**
     * 将模板项作为片段插入主轨道
     */
    public final List<Master> addAttachItemsAsClips(List<VideoAttachItem> attachItemList, Master after, MasterFactory factory) {

        // One master is made per attach item through the factory, and the base matrix built from
        // the item is used both as base and as current matrix.
        List<Master> masterList = new ArrayList<>();
        for (VideoAttachItem record : attachItemList) {
            Master queryClip = factory.create();
            queryClip.setAttachItem(record);
            ClipMatrix baseMatrix = createBaseMatrix(record);
            queryClip.setBaseMatrix(baseMatrix);
            queryClip.setMatrix(baseMatrix);
            masterList.add(queryClip);
        }

        // With no explicit anchor the clips go before a trailing Ending; when there is none, after
        // stays null and insertClips appends them.
        if (after == null) {
            after = getEndingClip();
        }

        insertClips(masterList, after);

        return masterList;
    }


    //将集锦从start到end的区间以模板的样式填充
    public final Master replaceMasterRange(Master master, List<Master> replaces) {

        //集锦原始的效果
        Master refMaster = templateMaster;

        MasterTrack mainTrack = getMainTrack();
        List<Master> masters = mainTrack.getClips();
        // The first replaced clip's position is remembered so the rebuilt run can be put back
        // there.
        int index = masters.indexOf(replaces.get(0));

        //先删除其间所有内容
        masters.removeAll(replaces);

        boolean added = false;
        for (int i = 0; i < replaces.size(); ++i) {
            Master item = replaces.get(i);
            // Clips wholly outside the master's time range are kept unchanged.
            if (item.getOutPoint() < master.getInPoint() || item.getInPoint() > master.getOutPoint()) {
                continue;
            }

            // An exact range match is swapped for the master; the ++i that follows then lands on
            // the item after the removed one.
            if (master.getInPoint() == item.getInPoint() && master.getOutPoint() == item.getOutPoint()) {
                if (!added) {
                    replaces.add(i, master);
                    added = true;
                }

                replaces.remove(item);
                continue;
            }

            // The master lies inside one item, which is split into head, master and tail. Head
            // example: in 1000, start 0, speed 2, master in 1500 gives end 2*500+0 = 1000. Tail
            // example: out 5000, end 8000, master out 4000 gives start 8000-2*1000 = 6000 and in
            // point 5000-(8000-6000)/2 = 4000.
            if (master.getInPoint() >= item.getInPoint() && master.getOutPoint() <= item.getOutPoint()) {
                Master head = null;
                Master tail = null;
                if (master.getInPoint() != item.getInPoint()) {
                    head = (Master) item.clone(true);
                    double start = head.getStart();
                    double diff = master.getInPoint() - item.getInPoint();
                    long end = Math.round(head.getSpeed() * diff + start);
                    head.setEnd(end);
                }

                if (master.getOutPoint() != item.getOutPoint()) {
                    tail = (Master) item.clone(true);
                    long in = tail.getOutPoint();
                    double end = tail.getEnd();
                    double diff = item.getOutPoint() - master.getOutPoint();
                    long start0 = Math.round(end - tail.getSpeed() * diff);
                    tail.setStart(start0);
                    long in1 = Math.round(in - (tail.getEnd() - tail.getStart()) / tail.getSpeed());
                    tail.setInPoint(in1);
                }

                // All three pieces are inserted at i in reverse, so the final order is head,
                // master, tail.
                if (tail != null) {
                    replaces.add(i, tail);
                }
                replaces.add(i, master);
                added = true;

                if (head != null) {
                    replaces.add(i, head);
                }

                replaces.remove(item);
                break;
            }

            // Items the master fully covers are dropped, and i is stepped back so the next item is
            // not skipped.
            if (master.getInPoint() <= item.getInPoint() && master.getOutPoint() >= item.getOutPoint()) {
                replaces.remove(i);
                --i;
                continue;
            }

            // An item overlapping the master's start keeps its head by cutting its source end, and
            // the master is placed just after it.
            if (item.getInPoint() <= master.getInPoint() && item.getOutPoint() > master.getInPoint()) {
                //截断前段
                double start = item.getStart();
                double diff = master.getInPoint() - item.getInPoint();
                long end = Math.round(item.getSpeed() * diff + start);
                item.setEnd(end);
                if (!added) {
                    ++i;
                    replaces.add(i, master);
                    added = true;
                }
            } else if (item.getInPoint() < master.getOutPoint() && item.getOutPoint() >= master.getOutPoint()) {
                //截断后段
                long in = item.getOutPoint();
                double end = item.getEnd();
                double diff = item.getOutPoint() - master.getOutPoint();
                long start = Math.round(end - item.getSpeed() * diff);
                item.setStart(start);

                long in1 = Math.round(in - (item.getEnd() - item.getStart()) / item.getSpeed());
                item.setInPoint(in1);
                if (!added) {
                    replaces.add(i, master);
                    ++i;
                    added = true;
                }
            }
        }

        // A master that overlaps nothing is appended and the run is sorted by in point.
        if (!added) {
            replaces.add(master);
            Collections.sort(replaces, MasterInPointComparator.INSTANCE);
        }

        //加入第一个模板
        Master first = replaces.get(0);
        // A leading replace item gets a zero-length template clone before it (start = end = 0),
        // placed at its in point.
        if (first.isReplaceItem()) {

            Master placeHolder = (Master) (refMaster.clone(true));
            placeHolder.setInPoint(first.getInPoint());
            replaces.add(0, placeHolder);
            placeHolder.setStart(0);
            placeHolder.setEnd(0);
        }

        //确保模板和模板之间都有模板
        for (int i = 0; i < replaces.size(); ++i) {

            int addPos = -1;
            Master item = replaces.get(i);
            if (i == replaces.size() - 1) {
                if (item.isReplaceItem()) {
                    addPos = replaces.size();
                }
            } else {
                Master next = replaces.get(i + 1);
                if (next.isReplaceItem()) {
                    if (item.isReplaceItem()) {
                        addPos = i + 1;
                    }
                }
            }

            if (addPos >= 0) {
                Master fc = (Master) refMaster.clone(true);
                // An addPos equal to the size means the filler is appended.
                if (addPos > replaces.size() - 1) {
                    replaces.add(fc);
                } else {
                    replaces.add(addPos, fc);
                }
                fc.setInPoint(item.getOutPoint());

                double start = refMaster.getStart();
                double diff = fc.getInPoint() - refMaster.getInPoint();
                fc.setStart(Math.round(fc.getSpeed() * diff + start));
                fc.setEnd(fc.getStart());
                ++i;
            }
        }

        //设置过渡
        CombinationAnim anim = refMaster.getCombinAnim();
        // Clones of the template's in and out animations are used, so limiting their duration
        // leaves the template unchanged.
        CombinationAnim inAnim = new CombinationAnim();
        Anime in = anim.getInAnim();
        if (in != null) {
            inAnim.setInAnim(in.clone());
        }

        CombinationAnim outAnim = new CombinationAnim();
        Anime out = anim.getOutAnim();
        if (out != null) {
            outAnim.setOutAnim(out.clone());
        }

        // Every transition is unassigned and only the last clip copies the template's. The first
        // clip gets the in-animation and the last the out-animation, each capped at that clip's
        // play duration. With a single clip, a present in-animation takes precedence.
        for (int i = 0; i < replaces.size(); ++i) {
            Master item = replaces.get(i);
            Transition transition = item.getTransition();
            transition.unAssign();

            if (i == replaces.size() - 1) {
                transition.copy(refMaster.getTransition());
            }

            if (i == 0 && !inAnim.isEmpty()) {
                inAnim.getInAnim().limitDuration(item.getPlayDuration());
                setCombinAnim(item, inAnim);
            } else if (i == replaces.size() - 1 && !outAnim.isEmpty()) {
                outAnim.getOutAnim().limitDuration(item.getPlayDuration());
                setCombinAnim(item, outAnim);
            } else {
                setCombinAnim(item, null);
            }
            item.setIgnoreDivider(true);
        }

        Master ret = null;
        // ret is the clip that sat at the remembered index after the removal, or null when the run
        // ended the track.
        if (index >= masters.size()) {
            masters.addAll(replaces);
        } else {
            ret = masters.get(index);
            masters.addAll(index, replaces);
        }

        // Logs the rebuilt run as [in,out]; pairs for debugging.
        StringBuilder builder = new StringBuilder();
        for (Master child : replaces) {
            builder.append("[" + child.getInPoint() + "," + child.getOutPoint() + "];");
        }
        AppLog.debug("ReplaceMaster", builder.toString());
        return ret;
    }

    /**
     * Appends when after is null; otherwise inserts before after, which must be on the main track
     * because indexOf's -1 would make addAll throw.
     */
    public final List<Master> insertClips(List<Master> masterList, Master after) {
        MasterTrack mainTrack = getMainTrack();
        List<Master> list = mainTrack.getClips();
        if (after == null) {
            list.addAll(masterList);
        } else {
            list.addAll(list.indexOf(after), masterList);
        }

        relayoutClips();
        //调用处存在一个插入的动画
        AppContext.Holder.INSTANCE.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyClipAdded();
            }
        }, 300);

        return masterList;
    }


    public interface MasterFactory {
        Master create();
    }

    /**
     * Copies adjustments from the source onto clips of all tracks, skipping clips with key frames
     * and Endings whose attach item is not a template. It returns the clips it changed.
     */
    public List<Video> applyAdjustsToClips(Video master) {
        ArrayList<Video> list = new ArrayList<>();
        for (MasterTrack track : tracks) {
            for (Master clip : track.getClips()) {
                if (clip.isKeyFramesAvailable()) continue;
                if (clip instanceof Ending) {
                    if (!clip.getAttachItem().isTemplate()) continue;
                }
                clip.copyAdjustsFromOther(master);
                list.add(clip);
            }
        }
        return list;
    }

    /**
     * Copies beauty settings onto every non-Ending clip, including clips with key frames.
     */
    public List<Video> applyBeautyToClips(Video master) {
        ArrayList<Video> list = new ArrayList<>();
        for (MasterTrack track : tracks) {
            for (Master clip : track.getClips()) {
                if (clip instanceof Ending) continue;
                clip.copyBeautyFromOther(master);
                list.add(clip);
            }
        }
        return list;
    }

    /**
     * Sets opacity on every clip that is neither key-framed nor an Ending.
     */
    public List<Video> applyAdjustOpacity(float opacity) {
        ArrayList<Video> list = new ArrayList<>();
        for (MasterTrack track : tracks) {
            for (Master clip : track.getClips()) {
                if (clip.isKeyFramesAvailable()) continue;
                if (clip instanceof Ending) continue;
                clip.setAdjustOpacity(opacity);
                list.add(clip);
            }
        }
        return list;
    }

    public boolean isTemplateEnabled() {
        // getClips3 must return an ArrayList here, or the casts throw ClassCastException.
        if (((ArrayList) getClips3()).isEmpty())
            return false;
        // Enabled only when allowed and the first clip's attach item is not itself a template.
        return allowTemplate && !((Master) ((ArrayList) getClips3()).get(0)).getAttachItem().isTemplate();
    }

    @Override
    public Pair<long[], long[]> getClipDurations(Master master) {
        // Builds the in and out ranges for a clip. Each edge has one point, or two points when a
        // transition is assigned there: the previous clip's transition at the in edge, and the
        // clip's own transition at the out edge unless it is last. Example: in point 5000 with a
        // 1000 transition gives [4500, 5500].
        ArrayList<Long> times = new ArrayList<Long>();
        Track<Master> track = getTrackOf(master);
        List<Master> children = track.getClips();
        int index = children.indexOf(master);

        boolean inAssigned = false;
        boolean outAssigned = false;
        if (index > 0) {
            Master before = children.get(index - 1);
            Transition transition = before.getTransition();
            if (transition != null && transition.isAssigned()) {
                inAssigned = true;
                times.add(master.getInPoint() - transition.getDuration() / 2);
                times.add(master.getInPoint() + transition.getDuration() / 2);
            }
        }

        if (!inAssigned) {
            times.add(master.getInPoint());
        }
        long[] inRange = new long[times.size()];
        for (int i = 0; i < times.size(); ++i) {
            inRange[i] = times.get(i);
        }

        times.clear();

        if (index < children.size() - 1) {
            Transition transition = master.getTransition();
            if (transition != null && transition.isAssigned()) {
                outAssigned = true;
                times.add(master.getOutPoint() - transition.getDuration() / 2);
                times.add(master.getOutPoint() + transition.getDuration() / 2);
            }
        }

        if (!outAssigned) {
            times.add(master.getOutPoint());
        }

        long[] outRange = new long[times.size()];
        for (int i = 0; i < times.size(); ++i) {
            outRange[i] = times.get(i);
        }

        return new Pair<long[], long[]>(inRange, outRange);

    }

    @Override
    public float getBaseScale() {
        return 1;
    }

    @Override
    public FrameLock splitWithAttachItem(Master master, String name, long start, long end) throws TrackNumLimitException {
        // The main track is both source and destination of the frame lock split, and a relayout
        // follows only when a lock was actually created.
        MasterTrack track = getMainTrack();
        FrameLock frameLock = splitFrameLock(master, track, track, name, start, end);
        if (frameLock != null) {
            relayoutClips();
        }
        return frameLock;
    }

}
