/*
 * Gives the generic ListFollowHandler the master follow clips to sync, read from the timeline
 * editor; this class adds no sync logic of its own.
 */
package g.p.k.i.c1.c0.m.v.follow.master;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.ListFollowHandler;

import java.util.List;

public final class MasterFollowSyncer extends ListFollowHandler<IFollowMasterClip, Master> {

	@Override
	public List<Clip> computeFollows(TimelineEditor presenterManager) {
		return presenterManager.getFollowMasterClips();
	}
}
