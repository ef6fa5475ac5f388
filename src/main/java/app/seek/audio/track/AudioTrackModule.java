/*
 * Holds the timeline's audio tracks and adds, orders and cuts audio clips. A new clip gets a
 * waveform from the wave cache, then goes into the track findTrack returns or into a new track,
 * and the seek view is redrawn. Track orders step by -10, and inserted tracks take the midpoint of
 * their neighbours. Cutting a clip splits its fade-in and fade-out between the two halves in
 * proportion to the cut point. Three counters are saved to and restored from records along with a
 * deep copy of the tracks.
 */
package app.seek.audio.track;

import android.graphics.Matrix;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.video.render.cache.WaveCache;
import app.video.render.track.TrackPresenter;
import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;

public class AudioTrackModule extends TrackPresenter<Audio, AudioTrack, AudioTrackModule, AudioTrackLayer, AudioTouchHandler> {
    /**
     * Supplies the waveform set on each clip in addAudioClip and clearSelection.
     */
    public final WaveCache waveProvider = new WaveCache();
    /**
     * Read by AudioTouchHandler; when false, the audio track claims no touches.
     */
    public boolean enabled = true;

    public final TrackClipSet addAudioClipAtInPoint(AudioAttachItem attachItem, long inPoint, Audio audio, boolean isReplace) throws TrackNumLimitException {
        // Attach item and in-point are set before addAudioClip, so the track lookup sees the
        // clip's new start time.
        audio.setAttachItem(attachItem);
        audio.setInPoint(inPoint);
        return addAudioClip(audio, isReplace);
    }

    @Override
    public AudioTrack createTrack(Audio audioClip, float order) {
        Audio audio = audioClip;
        AudioTrack track = new AudioTrack();
        track.setOrder(order);
        track.addClip(audio);
        return track;
    }

    public final TrackClipSet addAudioClip(Audio audio, boolean isReplace) throws TrackNumLimitException {
        audio.setWave(waveProvider.getWave(audio));
        // A null result means no existing track takes the clip, so a new one is built below.
        AudioTrack track = findTrack(audio);
        if (track != null) {// 添加到现有轨道
            track.addClip(audio);
        } else {//创建新轨道
            List tracks = dataSource.getTracksOfType(Master.class);
            //不与主轨位于同一轨道
            track = isReplace ? addClipAwayFromMaster(audio, (Track) tracks.get(0)) : addClipToNewTrack(audio);
        }
        drawer.seekView.invalidate();
        return new TrackClipSet(track, audio);
    }

    @Override
    public void resize(float zoomLevel, int rulerStartInPx, int rulerEndInPx, int zoomInPx, int zoomIntervalInPx, int visualizeTimeMillis, int maxTimeMillis, ChangeSizeType changeSizeType) {
    }

    @Override
    public float getLastTrackOrder(List tracks) {
        // A null list yields order 0; otherwise element 0 supplies the reference order that new
        // tracks are offset from.
        if (tracks == null) {
            return 0.0f;
        } else {
            return ((Track) tracks.get(0)).getOrder();
        }
    }

    @Override
    public int getTrackOrderStep() {
        // Negative step: each new track's order is 10 below its reference, e.g. 0, then -10, then
        // -20.
        return -10;
    }

    @Override
    public float getOrderAfter(List tracks, Track track) {
        int index = tracks.indexOf(track);
        // The first track gets an order 10 below its own; any other gets the midpoint with its
        // predecessor, e.g. -20 after -10 gives -15.
        if (index == 0) {
            return track.getOrder() + -10;
        } else {
            Track preTrack = (Track) tracks.get(index - 1);
            return (track.getOrder() + preTrack.getOrder()) / 2.0f;
        }
    }

    @Override
    public float getOrderBefore(List tracks, Track track) {
        // Midpoint with the following element, e.g. -10 and -20 give -15; the track must not be
        // the last element.
        Track nextTrack = (Track) tracks.get(tracks.indexOf(track) + 1);
        return (track.getOrder() + nextTrack.getOrder()) / 2.0f;
    }

    @Override
    public List<AudioTrack> getTracks() {
        return tracks;
    }

    /**
     * 对轨道列表排序，并将传入的列表倒序
     */
    @Override
    public void sortTracks(List tracks) {
        // The field list is sorted in natural order, while the argument is reversed; when the
        // argument is this.tracks the result is the natural order reversed.
        Collections.sort(this.tracks);
        Collections.reverse(tracks);
    }

    /**
     * 重新计算所有音频片段的波形
     */
    @Override
    public void clearSelection() {
        // Each clip's waveform is fetched again from the cache; the double cast views the clip
        // list as Audio.
        for (Audio audio : (List<Audio>) (List<?>) getAllClips()) {
            audio.setWave(waveProvider.getWave(audio));
        }
    }

    @Override
    public boolean applyPinch(Audio clip, Matrix pinchMatrix, Matrix shapeMatrix, PinchResult pinchResult) {
        return false;
    }

    @Override
    public void seekTo(long seekPositionMs) {

    }

    @Override
    public void release() {
        super.release();
        // The wave cache's view is set to the seek view after the base release has run.
        waveProvider.view = seekView;
    }

    @Override
    public CutResult<Audio> getClipInfo(Audio oldClip, long oldPos) {
        Audio oldAudio = oldClip;
        CutResult<Audio> audioCutResult = null;
        if (oldAudio != null) {
            // Fraction of the clip before the cut, e.g. in-point 1000, duration 4000, cut at 2000
            // gives 0.25.
            float progress = (float) (oldPos - oldAudio.getInPoint()) / (float) oldAudio.getPlayDuration();
            long fadeInDuration = oldAudio.getVolumeFadeIn();
            long fadeOutDuration = oldAudio.getVolumeFadeOut();
            audioCutResult = super.getClipInfo(oldAudio, oldPos);
            if (audioCutResult != null) {
                Audio left = audioCutResult.preClip;
                // The left half ends at the cut, so it loses its fade-out; a fade-in of 800 at
                // progress 0.25 becomes 200, capped at getMaxFadeDuration.
                left.setVolumeFadeOut(0);
                if (fadeInDuration > 0) {
                    // 新的渐入时长按裁剪比例缩放，且不超过最大渐变时长
                    long leftFadeInDuration = (long) (fadeInDuration * progress);
                    left.setVolumeFadeIn(leftFadeInDuration > left.getMaxFadeDuration() ? left.getMaxFadeDuration() : leftFadeInDuration);
                }
                Audio right = audioCutResult.nextClip;
                // The right half starts at the cut, so it loses its fade-in; a fade-out of 800 at
                // progress 0.25 becomes 600, also capped.
                right.setVolumeFadeIn(0);
                if (fadeOutDuration > 0) {
                    // 新的渐出时长按剩余比例缩放，且不超过最大渐变时长
                    long rightFadeOutDuration = (long) ((1 - progress) * fadeOutDuration);
                    right.setVolumeFadeOut(rightFadeOutDuration > right.getMaxFadeDuration() ? right.getMaxFadeDuration() : rightFadeOutDuration);
                }
            }
        }
        return audioCutResult;
    }

    @Override
    public void onRecordPause(AbsRecord record) {
        super.onRecordPause(record);
        //读取出来
        musicExtractCount = record.readMusicExtractCount();
        // Counters are read back in the same order onRecordStart writes them, after the base class
        // has restored its own state.
        recordAddCount = record.readRecordAddCount();
        switchToExtractAudioCount = record.readSwitchToExtractAudioCount();
    }

    @Override
    public void onRecordStart(AbsRecord record) {
        // 记录的时候采用深拷贝
        record.writeCopyTracks(clipClass, trackClass, tracks);
        // Counters follow the copied tracks so each record carries them with the track state.
        record.writeMusicExtractCount(musicExtractCount);
        record.writeRecordAddCount(recordAddCount);
        record.writeSwitchToExtractAudioCount(switchToExtractAudioCount);
    }

    /**
     * Saved with every record and restored on pause; no code shown here changes them.
     */
    public int musicExtractCount;
    public int recordAddCount; //录音添加的次数
    public int switchToExtractAudioCount;

    public TrackClipSet addAudioFromAttachItem(AudioAttachItem attachItem) throws TrackNumLimitException {
        // A new Music clip starts at the current playhead with isReplace false, so a new track is
        // built when no existing one fits.
        long startTime = dataSource.getCurrentTime();
        Music audio = new Music();
        return addAudioClipAtInPoint(attachItem, startTime, audio, false);
    }
}
