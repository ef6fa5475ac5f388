/*
 * Holds three lists of clips and, on a step to the previous or next record, turns them into three
 * lists of transition clips for the listener's syncTransitionClips, passed along with the target
 * record's transition track. The lists are filled through the getters, and prev and next then
 * resolve each entry by id in a record, so only clips that exist there are passed on. prev deletes
 * the reload masters' transition clips from the current record and adds leaked clips back from the
 * previous one, while next does the reverse: it deletes the leaked clips and loads the reload
 * masters' clips from the next record.
 */
package com.eltator.library.view.bean;

import android.text.TextUtils;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;

import app.video.replace.ClipSyncListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseSyncCtResult<VIDEO_OP extends ClipSyncListener> implements Serializable {

    /**
     * Transition clips that prev adds back from the previous record and next deletes as found in
     * the current record.
     */
    private final List<TransitionClip> leakedTransitionClips = new ArrayList<>();
    /**
     * Masters whose clip transitions are handled: prev deletes their transition clips as found in
     * the current record, and next loads them from the next record.
     */
    private final List<Master> needReloadMasters = new ArrayList<>();
    /**
     * Transition clips resolved again by id in the target record for both prev and next and passed
     * as the aligned list.
     */
    private final List<TransitionClip> alignedTransitionClips = new ArrayList<>();

    /**
     * For each reload master still present as a Master in the record, collects the TransitionClip
     * named by its clip transition; an id that is missing or belongs to another clip type is
     * skipped, since instanceof is false for null. resumeLoadedClips does the same lookup for
     * next.
     */
    private final List<TransitionClip> deleteLoadedClips(AbsRecord from) {
        List<TransitionClip> needLoadedTranClips = new ArrayList<>();
        for (Master needReloadMaster : needReloadMasters) {
            Clip obj = from.getClip(needReloadMaster.getId());
            Video video = null;
            if (obj instanceof Master) {
                video = (Master) obj;
            }
            if (video != null) {
                Transition transition = video.getTransition();
                // TextUtils.isEmpty treats both a null and an empty transition clip id as absent,
                // so such transitions add nothing.
                if (transition.isClipTransition() && !TextUtils.isEmpty(transition.getTransitionClipId())) {
                    Clip transitionClip = from.getClip(transition.getTransitionClipId());
                    if (transitionClip != null) {
                        // The clip found under the transition id must be a TransitionClip, or this
                        // cast throws ClassCastException.
                        needLoadedTranClips.add((TransitionClip) transitionClip);
                    }
                }
            }
        }
        return needLoadedTranClips;
    }

    /**
     * Looks up each aligned clip by id in the given record, keeping list order and skipping ids
     * the record does not contain.
     */
    private final List<TransitionClip> alignRecords(AbsRecord from) {
        List<TransitionClip> needAlignedTranClips = new ArrayList<>();
        for (TransitionClip transitionClip : alignedTransitionClips) {
            TransitionClip clipTra = (TransitionClip) from.getClip(transitionClip.getId());
            if (clipTra != null) {
                needAlignedTranClips.add(clipTra);
            }
        }
        return needAlignedTranClips;
    }

    private final List<TransitionClip> resumeLoadedClips(AbsRecord from) {
        List<TransitionClip> needLoadedTranClips = new ArrayList<>();
        for (Master needReloadMaster : needReloadMasters) {
            Clip clip = from.getClip(needReloadMaster.getId());
            Video video = null;
            if (clip instanceof Master) {
                video = (Master) clip;
            }
            if (video != null) {
                Transition transition = video.getTransition();
                if (transition.isClipTransition() && !TextUtils.isEmpty(transition.getTransitionClipId())) {
                    Clip transitionClip = from.getClip(transition.getTransitionClipId());
                    if (transitionClip != null) {
                        needLoadedTranClips.add((TransitionClip) transitionClip);
                    }
                }
            }
        }
        return needLoadedTranClips;
    }

    /**
     * This method and findNeedDeleteLeakedTClips run the same id lookup over the leaked list; they
     * differ only in the record that prev or next passes in.
     */
    private final List<TransitionClip> findNeedAddLeakedTClips(AbsRecord from) {
        List<TransitionClip> needAlignedClips = new ArrayList<>();
        for (TransitionClip leakedTransitionClip : leakedTransitionClips) {
            Clip clipTra = from.getClip(leakedTransitionClip.getId());
            if (clipTra != null) {
                needAlignedClips.add((TransitionClip) clipTra);
            }
        }
        return needAlignedClips;
    }

    private final List<TransitionClip> findNeedDeleteLeakedTClips(AbsRecord from) {
        List<TransitionClip> needDeletedClips = new ArrayList<>();
        for (TransitionClip leakedTransitionClip : leakedTransitionClips) {
            Clip clipTra = from.getClip(leakedTransitionClip.getId());
            if (clipTra != null) {
                needDeletedClips.add((TransitionClip) clipTra);
            }
        }
        return needDeletedClips;
    }

    /**
     * 前一个操作记录
     *
     * @param videoOp      videoOp
     * @param currentRecod currentRecod
     * @param prevRecod    prevRecod
     */
    public final void prev(VIDEO_OP videoOp, AbsRecord currentRecod, AbsRecord prevRecod) {
        // The reload masters' clips are taken from the current record, while the aligned and
        // leaked clips are taken from the previous record.
        List<TransitionClip> needDeleteLoadedClips = deleteLoadedClips(currentRecod);
        List<TransitionClip> needAlignedTranClips = alignRecords(prevRecod);
        List<TransitionClip> needAddLeakedTclip = findNeedAddLeakedTClips(prevRecod);
        // Any of the three lists may be empty when no ids match, and the listener is still called.
        videoOp.syncTransitionClips(needDeleteLoadedClips, needAlignedTranClips, needAddLeakedTclip, prevRecod.getTransitionTrack());
    }

    /**
     * 下一个操作
     *
     * @param videoOp      videoOp
     * @param currentRecod currentRecod
     * @param nextRecod    nextRecod
     */
    public final void next(VIDEO_OP videoOp, AbsRecord currentRecod, AbsRecord nextRecod) {
        List<TransitionClip> needDeleteTranClips = findNeedDeleteLeakedTClips(currentRecod);
        List<TransitionClip> needAlignTranClips = alignRecords(nextRecod);
        // Here the reload masters are read from the next record, so their transition clips are
        // loaded rather than deleted.
        List<TransitionClip> needLoadTranClips = resumeLoadedClips(nextRecod);
        videoOp.syncTransitionClips(needDeleteTranClips, needAlignTranClips, needLoadTranClips, nextRecod.getTransitionTrack());
    }

    /**
     * The getters return the live lists, not copies, so callers fill them in place before prev or
     * next reads them.
     */
    public final List<TransitionClip> getAlignedTransitionClips() {
        return alignedTransitionClips;
    }

    public final List<TransitionClip> getLeakedTransitionClips() {
        return leakedTransitionClips;
    }

    public final List<Master> getNeedReloadMasters() {
        return needReloadMasters;
    }
}
