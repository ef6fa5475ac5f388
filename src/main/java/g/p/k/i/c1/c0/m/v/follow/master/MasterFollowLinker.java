/*
 * Keeps master follow clips tied to Master clips while the timeline is edited. updateFollowClip
 * links a follow clip to the given clip. needsFollowMove checks whether the follow's new range
 * collides with clips outside the notes' matchedClips, and when it does, moveFollowTrack moves the
 * follow through the timeline editor.
 */
package g.p.k.i.c1.c0.m.v.follow.master;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.follow.IFollowClip;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.FollowClipPresenter;
import app.video.editor.follow.FollowClipSet;

import java.util.List;

public final class MasterFollowLinker extends FollowClipPresenter {

	public MasterFollowLinker(MasterFollowNotes notes) {
		super(notes);
	}

	@Override
	public void updateFollowClip(IFollowClip followClip, Clip clip) {
		((IFollowMasterClip) followClip).setFollowClip(clip instanceof Master ? (Master) clip : null);
	}

	@Override
	public Pair moveFollowTrack(TimelineEditor presenterManager,
            Clip follow, Track followTrack, Track clipTrack,
            long toInPoint, MOVE_TYPE moveType) {
		try {
			// The out point is toInPoint plus the play duration, so the clip keeps its length: 400
			// with duration 600 gives 400 to 1000.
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
		return false;
	}
}
