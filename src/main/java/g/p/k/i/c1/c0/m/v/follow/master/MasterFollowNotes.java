/*
 * Fills the follow set for master follow clips, reading them from the timeline editor each time
 * computeClips is called.
 */
package g.p.k.i.c1.c0.m.v.follow.master;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.FollowClipSet;

import java.util.List;

/**
 * {@link FollowClipSet} 用于保存需要和主轨道建立联系的 Clips
 */
public final class MasterFollowNotes extends FollowClipSet<IFollowMasterClip> {
	@Override
	public List<Clip> computeClips(TimelineEditor presenterManager) {
		return presenterManager.getFollowMasterClips();
	}
}
