/*
 * Keeps a video track of an NvsTimeline in step with Master clip models. The constructor appends a
 * new native video track and registers it in the shared track map under the model track's id. The
 * inherited clipEntries maps each Master id to its native clip and track pair, and most operations
 * check it to decide whether to re-trim an existing clip or insert a new one. Inserts go through
 * insertMasterClip to the inherited addClipToTrack, while createNvsClip places a clip before an
 * anchor master's clip or appends it and then adds the ending background effect. Frame lock,
 * replace, copy and picture-in-picture switches combine these inserts with inherited delete and
 * trim calls.
 */
package app.timeline.mastertrack;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.gl.texturepool.OpenGlTextureFilter;
import app.video.effect.clip.AbsClipEffectManager;
import app.video.effect.gl.BackgroundColorFx;
import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.video.ops.tracking.TrackingOperator;
import app.video.replace.MasterSync;
import app.video.replace.PicInPicSync;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The videoTrack field is the track this instance appended, but lockFrame and deleteLockFrame look
 * their track up by model id through getTrack instead.
 */
public class MasterVideoTrack extends AbsClipEffectManager<Master, MasterTrack> implements MasterOperations {

    public NvsVideoTrack videoTrack;
    /**
     * Static, so it is shared by every instance; createNvsClip sets it whenever the native track
     * returns no clip, recording the source path, whether that file exists, and the requested
     * start and end.
     */
    public static String debugInfo;
    /**
     * The same ClipSync passed to the base class; moveEndingToLast asks it for the Ending models.
     */
    public ClipSync clipSource;

    public MasterVideoTrack(VideoTrack videoTrack, VideoMetrics videoMetrics, NvsTimeline timeline, NvsStreamingContext context, OpenGlTextureFilter openGl, ClipSync clipSync, Map<String, NvsTrackInfo<NvsVideoTrack>> trackMap, Map<Class<?>, TrackingOperator> trackingOperators) {
        super(videoMetrics, timeline, context, openGl, clipSync, trackMap, trackingOperators);
        clipSource = clipSync;
        // Each construction appends another native track, so each instance owns a distinct one.
        this.videoTrack = timeline.appendVideoTrack();
        String id = videoTrack.getId();
        NvsTrackInfo<NvsVideoTrack> nvsTrackInfo = new NvsTrackInfo<NvsVideoTrack>(this.videoTrack, 0f);
        // Keying by the model track id is what lets getTrack(originTrack.getId()) in lockFrame
        // find this native track.
        trackMap.put(id, nvsTrackInfo);
    }

    @Override
    public boolean isRippleEnabled() {
        return true;
    }

    @Override
    public void removeVideoTrack(NvsVideoTrack removeVideoTrack) {

    }

    @Override
    public void lockFrame(List<? extends Track> trackPack, FrameLock frameLock) {
        Master rightModel = (Master) frameLock.getRightVideo();
        Master frameModel = (Master) frameLock.getOriginRightVideo();
        Track originTrack = frameLock.getTrack();
        // The native track comes from the frame lock's model track, not from the videoTrack field.
        NvsVideoTrack videoTrack = (NvsVideoTrack) getTrack(originTrack.getId()).nvsTrack;
        Master leftModel = (Master) frameLock.getLeftVideo();
        if (leftModel != null) {
            insertMasterClip(leftModel, videoTrack, frameModel);
        }

        //locked frame
        insertMasterClip((Master) frameLock.getFrameVideo(), videoTrack, frameModel);
        if (rightModel != null) {
            insertMasterClip(rightModel, videoTrack, frameModel);
        }

        //delete
        delete(frameModel);
    }

    @Override
    public void deleteLockFrame(FrameLock frameLock) {
        Master rightModel = (Master) frameLock.getOriginRightVideo();
        Master frameModel = (Master) frameLock.getFrameVideo();
        NvsVideoTrack videoTrack = (NvsVideoTrack) getTrack(frameLock.getOriginTrack().getId()).nvsTrack;
        Master leftModel = (Master) frameLock.getLeftVideo();
        if (leftModel == null) {
            insertMasterClip(rightModel, videoTrack, frameModel);
        } else {
            insertMasterClip(rightModel, videoTrack, leftModel);
        }
        if (leftModel != null) {
            delete(leftModel);
        }
        //locked frame
        delete(frameModel);
        // Unlike lockFrame, here getRightVideo is the split right piece to remove and
        // getOriginRightVideo is the clip restored above.
        Master originRightModel = (Master) frameLock.getRightVideo();
        if (originRightModel != null) {
            delete(originRightModel);
        }
    }


    /**
     * Returns true when the master already has a native clip, so the caller can re-trim it, and
     * false after inserting it before prevMaster.
     */
    public boolean appendMasterIfMissing(Master master, Master prevMaster) {
        if (clipEntries.get(master.getId()) != null) {
            return true;
        }
        insertMasterClip(master, this.videoTrack, prevMaster);
        return false;
    }


    @Override
    public boolean hasNvsMaster(Master master) {
        return clipEntries.containsKey(master.getId());
    }

    /**
     * Base effects run for every master, while the background-colour renderer effect is added only
     * for an Ending with a non-null native clip, and skipped if that effect type is already
     * present, so repeated calls from createNvsClip, initClipEffects and replaceMasterClip do not
     * stack it.
     */
    public void applyEndingEffect(Master videoClip, NvsVideoClip nvsClip, NvsVideoTrack videoTrack) {
        super.initClipEffects(videoClip, nvsClip, videoTrack);
        if (!(videoClip instanceof Ending) || nvsClip == null) return;
        if (VideoUtils.hasFx(nvsClip, FxManager.FX_TYPE.ENDING)) {
            //判重
            return;
        }
        Ending clipModel = (Ending) videoClip;
        BackgroundColorFx bgfx = new BackgroundColorFx();
        bgfx.backgroundColor = clipModel.getBgColor();
        VideoUtils.addRendererFx(nvsClip, FxManager.FX_TYPE.ENDING, bgfx);
    }


    public void moveEndingToLast() {
        List<Ending> videoClipList = clipSource.getClipsOf(Ending.class);
        // Zero or several Ending models leave the track untouched.
        if (videoClipList.size() != 1) return;
        Ending video = videoClipList.get(0);
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> capTrackPair = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(video.getId());
        if (capTrackPair != null) {
            NvsVideoTrack nvsVideoTrack = capTrackPair.track;
            NvsVideoClip nvsVideoClip = capTrackPair.clip;
            int index = nvsVideoClip.getIndex();
            if (index != nvsVideoTrack.getClipCount() - 1) {
                int clipCount = nvsVideoTrack.getClipCount();
                // clipCount equals getClipCount, so the target is always the last index; with five
                // clips and the ending at index 2, it moves to index 4.
                int reIndex = clipCount >= nvsVideoTrack.getClipCount() ? nvsVideoTrack.getClipCount() - 1 : clipCount;
                nvsVideoTrack.moveClip(index, reIndex);
            }
        }
    }


    @Override
    public void moveClip(Master master, int index) {
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipTrackPair = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(master.getId());
        if (clipTrackPair != null) {
            NvsVideoClip nvsVideoClip = clipTrackPair.clip;
            NvsVideoTrack nvsVideoTrack = clipTrackPair.track;
            int clipCount = nvsVideoTrack.getClipCount();
            nvsVideoTrack.moveClip(nvsVideoClip.getIndex(), index >= clipCount ? nvsVideoTrack.getClipCount() - 1 : index);
        }
    }

    @Override
    public NvsClip addClipToTrack(Clip masterClip, NvsTrack nvsTrack, Object prevMaster) {
        return insertMasterClip((Master) masterClip, (NvsVideoTrack) nvsTrack, prevMaster);
    }


    public NvsVideoClip insertMasterClip(Master master, NvsVideoTrack videoTrack, Object prevMaster) {
        return (NvsVideoClip) super.addClipToTrack(master, videoTrack, prevMaster);
    }

    @Override
    public NvsClip createNvsClip(Clip clip, NvsTrack nvsTrack, Object anchor) {
        Master master = (Master) clip;
        Master anchorMaster = (Master) anchor;
        NvsVideoClip anchorClip = null;
        if (anchorMaster != null) {
            ClipTrackPair<NvsVideoClip, NvsVideoTrack> anchorPair = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(anchorMaster.getId());
            if (anchorPair != null) {
                anchorClip = anchorPair.clip;
            }
        }
        NvsVideoClip nvsVideoClip;
        if (anchorClip == null) {
            nvsVideoClip = videoTrack.appendClip(master.getAttachItem().getPath(), master.getStart(), master.getEnd());
        } else {
            // insert before the clip of the given master
            nvsVideoClip = videoTrack.insertClip(master.getAttachItem().getPath(), master.getStart(), master.getEnd(), anchorClip.getIndex());
        }
        // A failed insert is still returned as null after the diagnostics are stored;
        // applyEndingEffect then skips the ending effect.
        if (nvsVideoClip == null) {
            File file = new File(master.getAttachItem().getPath());
            debugInfo = "path:" + file.getPath() + ";exists:" + file.exists() + ";start:" + master.getStart() + ";end:"
                    + master.getEnd();
        }
        applyEndingEffect(master, nvsVideoClip, videoTrack);
        return nvsVideoClip;
    }

    @Override
    public void initClipEffects(Master clip, NvsVideoClip nvsClip, NvsVideoTrack nvsTrack) {
        applyEndingEffect(clip, nvsClip, nvsTrack);
    }

    @Override
    public void replaceMaster(MasterSync masterSync) {
        List<Master> masters = masterSync.masters;
        List<Master> overlayMasters = masterSync.overlayMasters;
        for (Master mater : masters) {
            if (!overlayMasters.contains(mater)) {
                delete(mater);
            }
        }
        for (int i = 0; i < overlayMasters.size(); i++) {
            if (overlayMasters.get(i).invalid()) {
                overlayMasters.remove(i);
                // Stepping back keeps the element shifted into slot i from being skipped.
                i--;
            }
        }
        for (int i = overlayMasters.size() - 1; i >= 0; i--) {
            Master curMaster = overlayMasters.get(i);
            ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipInfo = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(curMaster.getId());
            if (clipInfo != null) {
                // A master that already has a clip is only re-trimmed to its model range, not
                // moved.
                changeTrimInPoint(curMaster, curMaster.getStart());
                changeTrimOutPoint(curMaster, curMaster.getEnd());
            } else {
                Master prevMaster = (i == overlayMasters.size() - 1) ? masterSync.overlayMaster
                        : overlayMasters.get(i + 1);
                insertMasterClip(curMaster, videoTrack, prevMaster);
            }
        }
    }

    @Override
    public void moveReplaceMaster(MasterSync masterSync) {

        List<Master> masters = masterSync.masters;
        List<Master> overlayMasters = masterSync.overlayMasters;
        Master overLayMaster = masterSync.master;

        //delete orphan
        for (Master mater : masters) {
            if (!overlayMasters.contains(mater)) {
                delete(mater);
            }
        }
        for (int i = 0; i < overlayMasters.size(); i++) {
            if (overlayMasters.get(i).invalid()) {
                overlayMasters.remove(i);
                i--;
            }
        }
        ArrayList<Master> correctMasters = new ArrayList<>();
        correctMasters.addAll(overlayMasters);
        correctMasters.remove(overLayMaster);
        Master tempMaster = overLayMaster;
        for (int i = correctMasters.size() - 1; i >= 0; i--) {
            Master curMaster = correctMasters.get(i);
            ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipInfo = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(curMaster.getId());
            if (curMaster == overLayMaster) {
                delete(curMaster);
            } else if (clipInfo != null) {
                changeTrimInPoint(curMaster, curMaster.getStart());
                changeTrimOutPoint(curMaster, curMaster.getEnd());
            } else {
                // Anchors are taken from correctMasters, so the moved master is never used as an
                // anchor during this pass.
                Master prevMaster = (i == correctMasters.size() - 1) ? masterSync.overlayMaster
                        : correctMasters.get(i + 1);
                insertMasterClip(curMaster, videoTrack, prevMaster);
            }
        }
        delete(tempMaster);

        // For overlayMasters [A,M,B] with M moved, index is 1 and M goes back in before B; at
        // index 2 of 3 it goes before overlayMaster.
        int index = overlayMasters.indexOf(overLayMaster);
        Master prevMaster = (index >= overlayMasters.size() - 1) ? masterSync.overlayMaster
                : overlayMasters.get(index + 1);
        insertMasterClip(overLayMaster, videoTrack, prevMaster);
    }


    @Override
    public NvsVideoTrack replaceMasterClip(Master high, Master low) {
        int index = -1;
        if (high != null) {
            ClipTrackPair<NvsVideoClip, NvsVideoTrack> nvsClipInfo = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(high.getId());

            if (nvsClipInfo != null) {
                NvsClip nvsVideoClip = nvsClipInfo.clip;
                if (nvsVideoClip != null) {
                    index = nvsVideoClip.getIndex();
                }
            }
        }

        delete(high);

        NvsVideoClip nvsReplaceClip = null;
        if (index == -1) {
            nvsReplaceClip = videoTrack.appendClip(low.getAttachItem().getPath(), low.getStart(), low.getEnd());
        } else {
            nvsReplaceClip = videoTrack.insertClip(low.getAttachItem().getPath(), low.getStart(), low.getEnd(), index);
        }


        if (nvsReplaceClip == null) {
            return videoTrack;
        }
        applyEndingEffect(low, nvsReplaceClip, videoTrack);
        // This path bypasses addClipToTrack, so low is registered in clipEntries here; a failed
        // insert returns early and leaves low unregistered.
        clipEntries.put(low.getId(), new ClipTrackPair<>(videoTrack, nvsReplaceClip));
        return videoTrack;
    }


    @Override
    public void copy(List originMaster, Object targetTrack, @NonNull Object selectedClip) {
        Track track = (MasterTrack) targetTrack;
        Master nextMaster = null;
        Master tempMaster = (Master) selectedClip;
        List masters = track.getClips();
        int nextIndex = masters.indexOf(tempMaster);
        if (nextIndex < masters.size() - 1) {
            nextMaster = (Master) masters.get(nextIndex + 1);
        }
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(tempMaster);
        addMasters(arrayList, nextMaster);
    }

    @Override
    public void addMasters(List<Master> selectedMasters) {
        addMasters(selectedMasters, null);
    }

    @Override
    public void addMaster(Master master, Master nextMaster) {
        insertMasterClip(master, videoTrack, nextMaster);
    }


    @Override
    public void addMasters(List<Master> masters, Master nextMaster) {
        for (Master mater : masters) {
            insertMasterClip(mater, videoTrack, nextMaster);
        }
    }


    public void applyVideoEffects(Video clip, NvsVideoClip nvsVideoClip, NvsVideoTrack nvsVideoTrack) {
        applyEndingEffect((Master) clip, nvsVideoClip, nvsVideoTrack);
    }

    @Override
    public void resumeDeleteReplaceItem(Master low, Master high, Master next) {
        if (!low.invalid()) {
            addClipToTrack(low, videoTrack, next);
        }
        addClipToTrack(high, videoTrack, next);
        if (next.invalid()) {
            delete(next);
        } else {
            changeTrimInPoint(next, next.getStart());
            changeTrimOutPoint(next, next.getEnd());
        }
    }

    @Override
    public void deleteReplaceItem(Master removedMaster, Master lowMaster, Master masterLow, Master nextMaster) {
        if (appendMasterIfMissing(masterLow, nextMaster)) {
            changeTrimInPoint(masterLow, masterLow.getStart());
            changeTrimOutPoint(masterLow, masterLow.getEnd());
        }
        delete(lowMaster);
        delete(removedMaster);
    }

    public void onTrackAttached(NvsTrack nvsTrack) {
        NvsVideoTrack nvsVideoTrack = (NvsVideoTrack) nvsTrack;
    }

    @Override
    public void removeNvsTrack(NvsTrack nvsTrack) {
        NvsVideoTrack nvsVideoTrack = (NvsVideoTrack) nvsTrack;
    }

    @Override
    public void cancelReplaceMasters(Master masterDelete, List<Master> allFrames, String selectedMaster) {
        Master master = null;
        for (Master tmpMaster : allFrames) {
            if (tmpMaster.invalid()) continue;
            master = tmpMaster;
            break;
        }

        ClipTrackPair<NvsVideoClip, NvsVideoTrack> capClipInfo = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(masterDelete.getId());
        if (capClipInfo != null) {
            changeTrimInPoint(masterDelete, masterDelete.getStart());
            changeTrimOutPoint(masterDelete, masterDelete.getEnd());
        } else {
            Master prevMater = master;
            insertMasterClip(masterDelete, videoTrack, prevMater);
        }
        for (Master tmpMaster : allFrames) {
            if (tmpMaster.getId().equals(masterDelete.getId())) continue;
            delete(tmpMaster);
        }
    }

    @Override
    public void confirmReplaceMasters(List<? extends Track> curTrackPack, PicInPicSync picInPicSync, boolean hasAttach) {
        PicInPicSync.MasterEntry masterEntry = picInPicSync.syncListener;
        List<Master> masters = masterEntry.masters;
        for (Master mater : masters) {
            detachClip(mater, false);
        }
        Master prevMaster = masterEntry.secondaryMaster;
        insertMasterClip(masterEntry.master, videoTrack, prevMaster);
    }


    @Override
    public void switchToPicInPic(List<? extends Track> curTrackPack, PicInPic outerMasterClip, PicInPicTrack outerPicInPicTrack, Master innerMaster) {
        delete(innerMaster);
    }


    @Override
    public void switchToMaster(Master outerMasterClip, Master nextMaster, PicInPic innerPipClip) {
        insertMasterClip(outerMasterClip, videoTrack, nextMaster);
    }


    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic maskPicInPic, boolean hasAttach) {

    }
}
