package g.p.k.i.c1.c0.m.v.follow.audio;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowAudioClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.ListFollowHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AudioFollowSyncer extends ListFollowHandler<IFollowAudioClip, Audio> {

	@Override
	public void onClipSync(TimelineEditor presenterManager, Track<?> track,
            Clip clip, Dirty dirty, Object extra) {
		// Throws ClassCastException if clip is not an Audio.
		Clip master = (Audio) clip;
		for (Clip video : presenterManager.getFollowAudioClips()) {
			IFollowAudioClip followAudioClip = ((IFollowAudioClip) video);
			if (followAudioClip.getSpecificFollowId() != null) {
				String id = master.getId();
				if (Intrinsics.areEqual(followAudioClip.getSpecificFollowId(), id)) {
					// The range is half-open, so a follow clip starting exactly at the master's
					// out point is not bound. A clip outside the range keeps its earlier follow
					// clip.
					if (master.getInPoint() <= video.getInPoint() && video.getInPoint() < master.getOutPoint()) {
						((IFollowAudioClip) video).setFollowClip(master);
					}
				}
			}
		}
	}

	@Override
	public List<Clip> computeFollows(TimelineEditor presenterManager) {
		return presenterManager.getFollowAudioClips();
	}
}
