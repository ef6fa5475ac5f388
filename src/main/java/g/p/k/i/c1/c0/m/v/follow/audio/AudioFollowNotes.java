/*
 * Supplies the audio follow clips that make up this follow set, read from the timeline editor on
 * each computeClips call.
 */
package g.p.k.i.c1.c0.m.v.follow.audio;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowAudioClip;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.FollowClipSet;

import java.util.List;

public final class AudioFollowNotes extends FollowClipSet<IFollowAudioClip> {
	@Override
	public List<Clip> computeClips(TimelineEditor presenterManager) {
		return presenterManager.getFollowAudioClips();
	}
}
