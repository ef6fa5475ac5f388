/*
 * Decides whether a master follow clip must leave its track, and moves it through the timeline
 * editor when it must. shouldMove looks up clips that conflict with the follow's new range and
 * asks for a move only if one of them is outside the notes' matchedClips. moveFollowTrack then
 * moves the clip and keeps its play duration.
 */
package g.p.k.i.c1.c0.m.v.follow.master;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.FollowClipSet;
import app.video.editor.follow.FollowMoveHandler;

import java.util.List;

public final class MasterFollowMover extends FollowMoveHandler<IFollowMasterClip> {
	public MasterFollowMover(MasterFollowNotes notes) {
		super(notes);
	}

	@Override
	public Pair<Track<?>, Track<?>> moveFollowTrack(TimelineEditor presenterManager, Clip follow, Track<?> followTrack, Track<?> clipTrack, long toInPoint, MOVE_TYPE moveType) {
		try {
			// The double cast only retypes the raw Pair returned by moveClip; a move to 700 with
			// duration 300 asks for the range 700 to 1000.
			return (Pair<Track<?>, Track<?>>) (Pair) presenterManager.moveClip(follow, followTrack, moveType, toInPoint, toInPoint + follow.getPlayDuration());
		} catch (TrackNumLimitException e) {
			// The sync callers take no checked exception; the limit is passed on unchecked.
			throw new RuntimeException(e);
		}
	}

	// true when a conflicting clip on the track is not one of the notes' clips
	@Override
	public boolean shouldMove(FollowClipSet<IFollowMasterClip> notes, Track<?> followTrack, Track<?> clipTrack, Clip follow, long originInPoint, long newInPoint) {
		List<Clip> conflicts = followTrack.getConflictClips(follow, newInPoint, newInPoint + follow.getPlayDuration());
		if (conflicts.isEmpty()) return false;
		for (Clip clip : conflicts) {
			if (!notes.matchedClips.contains(clip))
				return true;
		}
		// When the conflicts are made up only of matched clips, the follow stays in place.
		return false;
	}
}
