/*
 * Maps picture-in-picture clip models onto video tracks of the timeline, on top of the shared clip
 * manager base. Each add reuses the track registered under the model track's id, or makes one, and
 * hands the clip and its in-point to addClipToTrack. createNvsClip builds the SDK clip from the
 * attached media path and trim range. createPicInPicTrack also layers chroma or mask effects on
 * recognised clips, and the replace-masters pair adds whole clip lists and later deletes them.
 */
package app.video.picinpic;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;

import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.gl.texturepool.OpenGlTextureFilter;
import app.video.effect.clip.AbsClipEffectManager;
import app.timeline.mastertrack.ClipSync;
import recognize.mask.RecognizeTrack;

import java.util.List;
import java.util.Map;

public class PicInPicEditorImpl extends AbsClipEffectManager implements PicInPicEditor {

    public PicInPicEditorImpl(VideoMetrics videoMetrics, NvsTimeline timeline,
                              NvsStreamingContext streamingContext, OpenGlTextureFilter openGlTextureFilter,
                              ClipSync clipSync, Map<String, NvsTrackInfo<NvsVideoTrack>> trackMap, Map<String, MaskPicInPic> handlerClips) {
        super(videoMetrics, timeline, streamingContext, openGlTextureFilter, clipSync, trackMap, handlerClips);
    }

    @Override
    public boolean isRippleEnabled() {
        return false;
    }

    @Override
    public void addPicInPicTrack(List<? extends Track> tracks, List<PicInPicTrack> allTrack) {
        // Walks every clip of every track in order, each through addPicInPic, so no mask or chroma
        // effect is applied here.
        for (PicInPicTrack track : allTrack) {
            for (PicInPic pip : track.getClips()) {
                addPicInPic(tracks, track, pip);
            }
        }
    }

    @Override
    public void addPicInPic(List<? extends Track> tracks, PicInPicTrack track, PicInPic pip) {
        NvsTrackInfo trackInfo = getTrack(track.getId());
        NvsVideoTrack nvsTrack = (NvsVideoTrack) (trackInfo == null ? createTrackFor(track) : trackInfo.nvsTrack);
        addClipToTrack(pip, nvsTrack, pip.getInPoint());
    }

    @Override
    public void copy(List tracks, Object mediaTrack, @NonNull Object clip) {
        // Copies take the plain add path, so a copied clip gets no recognition effect; both
        // arguments must be picture-in-picture types or the casts throw.
        addPicInPic(tracks, (PicInPicTrack) mediaTrack, (PicInPic) clip);
    }

    @Override
    public void createPicInPicTrack(List<? extends Track> tracks, PicInPicTrack track, PicInPic pip) {
        NvsTrackInfo trackInfo = getTrack(track.getId());
        NvsVideoTrack nvsTrack = (NvsVideoTrack) (trackInfo == null ? getOrCreateTrack(tracks, track) : trackInfo.nvsTrack);
        addClipToTrack(pip, nvsTrack, pip.getInPoint());
        // Only clips that implement RecognizeTrack get a segmentation effect. With CHROMA
        // selected, the stored chroma material's settings go to applyChromaSeg, and nothing is
        // applied when no such material exists; any other feature goes to getMaskFx.
        if (pip instanceof RecognizeTrack) {
            if (pip.getSelectFeature() == FeatureEnum.CHROMA) {
                MaskMaterial material = pip.getMaskMaterials().get(FeatureEnum.CHROMA);
                if (material != null) {
                    applyChromaSeg(pip, material.getChroma());
                }
            } else {
                getMaskFx((RecognizeTrack) pip);
            }
        }
    }

    @Override
    public void addRecognizerResult(MaskPicInPic maskPip, long time, String result) {

    }

    @Override
    public NvsVideoTrack replacePicInPicClip(PicInPic oldPic, PicInPic newPic) {
        // If the old clip has no entry, or its entry has no track, nothing is detached or added
        // and null is returned. Otherwise the old clip is detached and the new one lands on that
        // same track at its own in-point.
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipTrackPair = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(oldPic.getId());
        if (clipTrackPair != null) {
            NvsVideoTrack nvsTrack = clipTrackPair.track;
            if (nvsTrack != null) {
                detachClip(oldPic, true);
                addClipToTrack(newPic, nvsTrack, newPic.getInPoint());
                return nvsTrack;
            }
        }
        return null;
    }

    @Override
    public void nextReplaceMasters(List<? extends Track> tracks, PicInPicTrack source, List<PicInPic> oldMasters, PicInPicTrack target, List<PicInPic> newMasters, boolean selected) {
        // New masters go onto the target track first, then the old masters are placed again on the
        // source track, each with its mask or chroma effect.
        for (PicInPic picInPic : newMasters) {
            createPicInPicTrack(tracks, target, picInPic);
        }
        for (PicInPic picInPic : oldMasters) {
            createPicInPicTrack(tracks, source, picInPic);
        }
    }

    @Override
    public void prevReplaceMasters(List<PicInPic> undoMasters, List<PicInPic> newMasters) {
        for (PicInPic picInPic : undoMasters) {
            delete(picInPic);
        }
        for (PicInPic picInPic : newMasters) {
            delete(picInPic);
        }
    }

    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic maskPicInPic, boolean selected) {
        super.showOnlyMasterAndMaskPic(maskPicInPic, selected);
        // When selected, the mask clip's own SDK clip is set back to full opacity after the base
        // call, if it has an entry.
        if (selected) {
            ClipTrackPair<NvsVideoClip, NvsVideoTrack> pair = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(maskPicInPic.getId());
            if (pair != null) {
                pair.clip.setOpacity(1.0f);
            }
        }
    }

    @Override
    public NvsClip createNvsClip(Clip clip, NvsTrack track, Object param) {
        PicInPic pip = (PicInPic) clip;
        NvsVideoTrack nvsTrack = (NvsVideoTrack) track;
        // param must be a boxed Long holding the in-point; any other type throws
        // ClassCastException.
        long inPoint = (long) param;
        // The clip starts with a trim range one unit wide from getStart(). Effects are initialised
        // on it, and then the trim-out moves to getEnd(): start 2,000,000 and end 5,000,000 end up
        // as trim range 2,000,000 to 5,000,000. A null clip skips both steps and is returned.
        NvsVideoClip nvsClip = nvsTrack.addClip(pip.getAttachItem().getPath(), inPoint, pip.getStart(), pip.getStart() + 1);
        if (nvsClip != null) {
            initClipEffects(pip, nvsClip, nvsTrack);
            nvsClip.changeTrimOutPoint(pip.getEnd(), false);
        }
        return nvsClip;
    }
}
