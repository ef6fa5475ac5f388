/*
 * Keeps audio follow clips attached to their master clip as the timeline changes. updateFollowClip
 * stores both the master clip and its id on the follow clip. needsFollowMove uses track conflicts
 * to decide whether a follow clip must leave its track, and moveFollowTrack then moves it through
 * the timeline editor. The notes passed to the constructor go to the superclass.
 */
package g.p.k.i.c1.c0.m.v.follow.audio;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowAudioClip;
import com.eltator.library.video.bean.clip.follow.IFollowClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.FollowClipPresenter;
import app.video.editor.follow.FollowClipSet;

import java.util.List;

public final class AudioFollowLinker extends FollowClipPresenter {

	public AudioFollowLinker(AudioFollowNotes notes) {
		super(notes);
	}

	@Override
	public void updateFollowClip(IFollowClip followClip, Clip clip) {
		((IFollowAudioClip) followClip).setFollowClip(clip);
		((IFollowAudioClip) followClip).setSpecificFollowId(clip.getId());
	}

	@Override
	public Pair moveFollowTrack(TimelineEditor presenterManager,
            Clip follow, Track followTrack, Track clipTrack,
            long toInPoint, MOVE_TYPE moveType) {
		try {
			// The new out point keeps the clip's play duration: moving a clip of duration 500 to
			// 1000 asks for the range 1000 to 1500.
			return presenterManager.moveClip(follow, followTrack, moveType, toInPoint,
		            toInPoint + follow.getPlayDuration());
		} catch (TrackNumLimitException e) {
			// The sync callers take no checked exception; the limit is passed on unchecked.
			throw new RuntimeException(e);
		}
	}

	// true when a conflicting clip on the track is not one of the notes' clips
	@Override
	public boolean needsFollowMove(FollowClipSet notes, Track followTrack, Track clipTrack, Clip follow, long originInPoint, long newInPoint) {
		List<Clip> conflicts = followTrack.getConflictClips(follow, newInPoint, newInPoint + follow.getPlayDuration());
		if (conflicts.isEmpty()) return false;
		for (Clip clip : conflicts) {
			if (!notes.matchedClips.contains(clip))
				return true;
		}
		// When every conflicting clip is in matchedClips, the result is false, so only clips
		// outside the set force a move.
		return false;
	}
}
