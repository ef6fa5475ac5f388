/*
 * Manages the timeline's video-effect tracks on top of TrackPresenter. release binds the clip and
 * track types. addFxClip puts a new effect clip on the first existing track where it fits, or on a
 * new track. The near/away-from-master overrides copy a reference track's maximum effect duration
 * onto the new track. Playback, pinch, resize and selection hooks do nothing here.
 */
package app.timeline.videofx;

import android.graphics.Matrix;

import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoFxTrack;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import kotlin.jvm.internal.Intrinsics;

import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;
import app.video.render.track.TrackPresenter;

import java.util.Iterator;
import java.util.List;

/**
 * 特效轨道逻辑
 */
public final class VideoFxTrackController extends TrackPresenter {
	/**
	 * The base class reads the clip and track types from its type arguments, which this raw
	 * subclass does not give: they are set here.
	 */
	@Override
	public void release() {
		clipClass = VideoFxClip.class;
		trackClass = VideoFxTrack.class;
		// isTrackEmpty compares tracks against this instance by identity, so it is the only track
		// reported as empty.
		templateTrack = new VideoFxTrack();
	}

	@Override
	public Track addClipNearMaster(Clip clip, Track refTrack) throws TrackNumLimitException {
		Intrinsics.checkNotNullParameter(refTrack, "refTrack");
		VideoFxTrack newTrack = (VideoFxTrack) super.addClipNearMaster((VideoFxClip)clip, refTrack);
		if (refTrack instanceof VideoFxTrack) {
			// Other kinds of reference track leave the new track's maximum effect duration as it
			// is.
			newTrack.setMaxFxDuration(((VideoFxTrack) refTrack).getMaxFxDuration());
		}
		VideoFxTrack track = newTrack;
		Intrinsics.checkNotNullExpressionValue(track, "newTrack");
		return track;
	}
	public final TrackClipSet addFxClip(long startTime, long endTime, VideoFxAttachItem videoFxAttachItem) {
		try {
			Intrinsics.checkNotNullParameter(videoFxAttachItem, "videoFxAttachItem");
			VideoFxClip clip = new VideoFxClip(startTime, endTime);
			clip.setAttachItem(videoFxAttachItem);
			clip.setEnd(endTime);
			VideoFxClip videoFxClip = clip;
			Iterator<VideoFxTrack> iterator = tracks.iterator();
			// 找到第一个放得下该clip的轨道
			VideoFxTrack track;
			// First-fit scan: the loop stops at the first track for which hasClipIfMove returns
			// false; if every track returns true, track ends as null.
			do {
				if (!iterator.hasNext()) {
					track = null;
					break;
				}
				track = iterator.next();
			} while (track.hasClipIfMove(videoFxClip));
			if (track == null) {
				track = (VideoFxTrack) addClipToNewTrack(clip);
			} else {
				track.addClip(clip);
			}
			return new TrackClipSet(track, videoFxClip);
		} catch (Throwable thrown) {
			// Rethrows the original throwable unchanged, so checked exceptions pass through a
			// method that declares none.
			throw sneakyThrow(thrown);
		}
	}
	@Override
	public boolean isTrackEmpty(Track track) {
		return this.templateTrack == track;
	}
	@Override
	public void clearSelection() {
	}
	@Override
	public boolean applyPinch(Clip clip, Matrix op1, Matrix op2, PinchResult pinchResult) {
		// Pinch transforms are never applied to effect clips; the matrices and pinchResult are
		// ignored.
		return false;
	}
	@Override
	public Track addClipAwayFromMaster(Clip clip, Track refTrack) throws TrackNumLimitException {
		Intrinsics.checkNotNullParameter(refTrack, "refTrack");
		VideoFxTrack newTrack = (VideoFxTrack) super.addClipAwayFromMaster((VideoFxClip)clip, refTrack);
		if (refTrack instanceof VideoFxTrack) {
			newTrack.setMaxFxDuration(((VideoFxTrack) refTrack).getMaxFxDuration());
		}
		VideoFxTrack track = newTrack;
		Intrinsics.checkNotNullExpressionValue(track, "newTrack");
		return track;
	}
	@Override
	public CutResult getClipInfo(Clip clip, long timelinePlayWindowStart) {
		return super.getClipInfo((VideoFxClip)clip, timelinePlayWindowStart);
	}
	@Override
	public Track createTrack(Clip clip, float trackPos) {
		VideoFxClip videoFxClip = (VideoFxClip) clip;
		VideoFxTrack newTrack = new VideoFxTrack();
		// The new track's order comes from trackPos, and it is returned holding the given clip.
		newTrack.setOrder(trackPos);
		newTrack.addClip(videoFxClip);
		return newTrack;
	}
	@Override
	public void seekTo(long destTime) {
	}
	@Override
	public long getCurrentTime() {
		return 0;
	}
	@Override
	public void resize(float ratio, int left, int top, int right, int bottom, int oldWidth, int oldHeight, ChangeSizeType type) {

	}
	@Override
	public void onTrackListChanged(List tracks) {
		Intrinsics.checkNotNullParameter(tracks, "tracks");
		if (tracks.isEmpty()) {
			// Once no effect track remains, the timeline drawer switches to MASTER mode.
			timeline.applyDrawerMode(DrawerMode.MASTER, false);
		}
	}

	// 重新抛出未声明的受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked at run time, so the throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
