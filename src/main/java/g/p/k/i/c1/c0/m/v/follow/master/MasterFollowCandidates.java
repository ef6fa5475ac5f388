/*
 * Lists the Master clips from the timeline editor as the clips that master follow clips can link
 * to, for the generic LinkFollowHandler.
 */
package g.p.k.i.c1.c0.m.v.follow.master;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;

import app.video.editor.timeline.TimelineEditor;
import app.video.editor.follow.LinkFollowHandler;

import java.util.List;

public final class MasterFollowCandidates extends LinkFollowHandler<IFollowMasterClip, Master> {
	@Override
	public List<Master> computeClips(TimelineEditor presenterManager) {
		return presenterManager.getClips(Master.class, false);
	}
}
