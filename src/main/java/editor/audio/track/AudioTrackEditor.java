/*
 * Maps Audio model clips onto NVS audio tracks of a timeline, as the audio variant of
 * AbstractClipEditor. It uses the inherited timeline and the clipEntries map, which holds a
 * ClipTrackPair for each clip id. A track is looked up by model id and created when missing. Clips
 * are then added at their in-point, with speed, volume, fades and the voice effect copied from the
 * model. Split, unsplit, copy and fade or voice changes all work through the same clipEntries
 * lookup. The keyframe, matrix and mask-pic hooks have empty bodies.
 */
package editor.audio.track;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.track.AudioTrack;

import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.video.timeline.editor.AbstractClipEditor;

import java.util.List;
import java.util.Map;

public class AudioTrackEditor extends AbstractClipEditor implements AudioTrackOps {

    /**
     * Always reports ripple editing as off for audio tracks.
     */
    @Override
    public boolean isRippleEnabled() {
        return false;
    }

    public AudioTrackEditor(VideoMetrics editorContext, NvsTimeline timeline, Map clipEntries) {
        super(editorContext, timeline, clipEntries);
    }

    /**
     * Copies the model's speed, volume, fades and voice effect onto the NVS clip produced by a
     * split.
     */
    @Override
    public void attachSplitClip(Clip clip, NvsClip audioClip, NvsTrack track) {
        applyAudioSettings((Audio) clip, (NvsAudioClip) audioClip);
    }

    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic clip, boolean showOnlyMaster) {
    }

    @Override
    public void addKeyFrame(Object object, long time, KeyFrame keyFrame) {

    }

    @Override
    public void delKeyFrame(Object object, long time, KeyFrame keyFrame) {

    }

    @Override
    public void refreshKeyFrame(Object object) {

    }

    @Override
    public void changeClipMatrix(Object object) {

    }

    @Override
    public void changeClipMatrixContinuously(Object object) {

    }

    @Override
    public NvsTrack getTrackByIndex(int index) {

        // Inserts a new audio track at the index rather than fetching an existing one, so each
        // call adds a track.
        return timeline.insertAudioTrack(index);
    }

    @Override
    public void removeNvsTrack(NvsTrack track) {
        NvsAudioTrack audioTrack = (NvsAudioTrack) track;
        // Removes by the track's current index, so the index must still match the timeline.
        timeline.removeAudioTrack(audioTrack.getIndex());
    }

    @Override
    public void addMusicTrack(List<AudioTrack> trackList) {
        // Routes every clip of every track through addMusic, which creates missing tracks as it
        // goes.
        for (AudioTrack track : trackList) {
            for (Audio audio : track.getClips()) {
                addMusic(track, audio);
            }
        }
    }

    public void applyAudioSettings(Audio audio, NvsAudioClip audioClip) {
        // Speed is changed with false as its second argument here; createNvsClip may change it
        // again with true.
        audioClip.changeSpeed(audio.getSpeed(), false);
        applyVolume(audioClip, audio.getVolume());
        audioClip.setFadeInDuration(audio.getVolumeFadeIn());
        audioClip.setFadeOutDuration(audio.getVolumeFadeOut());
        applyVolume(audioClip, audio.getVolume());
        String voiceType = audio.getVoiceType();
        int fxCount = audioClip.getFxCount();
        // Fx are removed from the last index down to 0 so that the remaining indices stay valid.
        // For example, with 3 fx the loop removes 2, then 1, then 0. Afterwards exactly the voice
        // effect is appended.
        for (int i = fxCount - 1; i >= 0; i--) {
            audioClip.removeFx(i);
        }
        audioClip.appendFx(voiceType);
    }

    @Override
    public void addMusic(AudioTrack audioTrack, Audio audio) {
        NvsTrackInfo trackInfo = getTrack(audioTrack.getId());
        // Reuses the mapped NVS track when the model id is known, and otherwise creates one for
        // this model track.
        NvsAudioTrack track = trackInfo == null ? (NvsAudioTrack) createTrackFor(audioTrack) : (NvsAudioTrack) trackInfo.nvsTrack;
        addClipToTrack(audio, track, audio.getInPoint());
    }

    @Override
    public void changeAudioVoice(Clip audio, String voiceType) {
        // Does nothing if the clip has no NVS counterpart in clipEntries.
        ClipTrackPair nvsAudio = (ClipTrackPair) clipEntries.get(audio.getId());
        if (nvsAudio != null) {
            NvsAudioClip nvsAudio1 = (NvsAudioClip) nvsAudio.clip;
            int fxCount = nvsAudio1.getFxCount();
            for (int i = fxCount - 1; i >= 0; i--) {
                nvsAudio1.removeFx(i);
            }
            nvsAudio1.appendFx(voiceType);
        }
    }

    @Override
    public void changeVolumeFade(Clip audio, long volumeFadeIn, long volumeFadeOut) {
        ClipTrackPair nvsAudio = (ClipTrackPair) clipEntries.get(audio.getId());
        if (nvsAudio != null) {
            NvsAudioClip nvsAudio1 = (NvsAudioClip) nvsAudio.clip;
            nvsAudio1.setFadeInDuration(volumeFadeIn);
            nvsAudio1.setFadeOutDuration(volumeFadeOut);
        }
    }

    @Override
    public void copy(List siblingClips, Object trackObject, @NonNull Object clipObject) {
        AudioTrack track = (AudioTrack) trackObject;
        Audio clip = (Audio) clipObject;
        // Invisible clips are skipped entirely, and no track is created for them.
        if (!clip.isVisible()) {
            return;
        }
        final NvsTrackInfo trackInfo = getTrack(track.getId());
        NvsAudioTrack nvsTrack = trackInfo == null ? (NvsAudioTrack) createTrackFor(track) : (NvsAudioTrack) trackInfo.nvsTrack;
        addClipToTrack(clip, nvsTrack, clip.getInPoint());
    }

    @Override
    public NvsTrack createTrack() {
        // Appends at the end, unlike getTrackByIndex, which inserts at a position.
        return timeline.appendAudioTrack();
    }

    @Override
    public NvsClip insertTrimmedClip(NvsTrack track, String path, long videoStartPos, long filesIn, long filesOut) {
        // Places the file trimmed to filesIn..filesOut at a timeline position.
        return ((NvsAudioTrack) track).addClip(path, videoStartPos, filesIn, filesOut);
    }

    @Override
    public NvsClip insertClip2(NvsTrack track, String path, long filesIn, long filesOut, int position) {
        // Inserts by clip position index within the track rather than by time.
        return ((NvsAudioTrack) track).insertClip(path, filesIn, filesOut, position);
    }

    @Override
    public void splitClip(List sameIndexClips, Object track, Object clipObject, Object newClipObject, long splitPoint) {
        Audio clip = (Audio) clipObject;
        Audio newClip = (Audio) newClipObject;
        splitClip2(clip, newClip, splitPoint);
        // Each half then gets its own model fade durations re-applied.
        changeVolumeFade(clip, clip.getVolumeFadeIn(), clip.getVolumeFadeOut());
        changeVolumeFade(newClip, newClip.getVolumeFadeIn(), newClip.getVolumeFadeOut());
    }

    @Override
    public void unSplitClip(Object preObject, Object nextObject) {
        Audio pre = (Audio) preObject;
        // Deletes the second half, stretches the first half's trim out to its model end, and
        // restores its fades.
        delete((Audio) nextObject);
        changeTrimOutPoint(pre, pre.getEnd());
        changeVolumeFade(pre, pre.getVolumeFadeIn(), pre.getVolumeFadeOut());
    }

    @Override
    public NvsClip createNvsClip(Clip clip, NvsTrack track, Object startTime) {
        Audio item = (Audio) clip;
        NvsAudioTrack audioTrack = (NvsAudioTrack) track;
        // startTime must be a Long; another type fails the cast, and null fails on unboxing.
        long startPosition = (Long) startTime;
        // provisional trim out; the real one is applied below
        NvsAudioClip addAudioClip = audioTrack.addClip(item.getAttachItem().getPath(), startPosition, item.getStart(), item.getStart() + 1);
        // A null result from addClip is returned as is, with no settings applied.
        if (addAudioClip != null) {
            applyAudioSettings(item, addAudioClip);
            if (!item.isSpeedToneModify()) {
                // Runs only when isSpeedToneModify is false, so the second argument here is always
                // true.
                addAudioClip.changeSpeed(item.getSpeed(), !item.isSpeedToneModify());
            }
            addAudioClip.changeTrimOutPoint(item.getEnd(), false);
        }
        return addAudioClip;
    }

    @Override
    public NvsClip getClipAt(NvsTrack track, int index) {
        return ((NvsAudioTrack) track).getClipByIndex(index);
    }
}
