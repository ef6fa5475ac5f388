/*
 * Rebinds one audio follow clip to the audio clip whose id it stores, searching the same audio
 * clip list that computeClips returns.
 */
package g.p.k.i.c1.c0.m.v.follow.audio;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowAudioClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.LinkFollowHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AudioFollowResolver extends LinkFollowHandler<IFollowAudioClip, Audio> {

	@Override
	public void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object extra) {
		IFollowAudioClip followClip = (IFollowAudioClip) clip;
		String specificFollowId = followClip.getSpecificFollowId();
		// A follow clip without a stored id is left untouched rather than cleared.
		if (specificFollowId == null) return;
		List<Audio> masters = presenterManager.getClips(Audio.class, false);
		for (Audio master : masters) {
			if (followClip.getSpecificFollowId() != null && Intrinsics.areEqual(followClip.getSpecificFollowId(), master.getId())) {
				// The follow's in point must lie in the half-open range: with a master at 0 to
				// 1000, an in point of 1000 fails.
				if (master.getInPoint() <= clip.getInPoint() && clip.getInPoint() < master.getOutPoint()) {
					followClip.setFollowClip(master);
					return;
				}
			}
		}
		// When no master with that id covers the follow's in point, the link is cleared.
		followClip.setFollowClip(null);
	}

	@Override
	public List<Audio> computeClips(TimelineEditor presenterManager) {
		return presenterManager.getClips(Audio.class, false);
	}
}
