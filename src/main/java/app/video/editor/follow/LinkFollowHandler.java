/*
 * Binds a follow clip to the first candidate clip whose span contains its inPoint, or to null when
 * none does. syncPresenter refreshes the candidate list that onClipSync searches.
 */
package app.video.editor.follow;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;

import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;

import java.util.List;

/**
 * 添加follow
 *
 * 查找区间包含当前clip inPoint的第一个CLIP，绑定为followClip，找不到时置空
 *
 * @param <FOLLOW_CLIP> 跟踪的clip，需要有follow clip功能
 * @param <CLIP>        在这类型中查找
 */
public abstract class LinkFollowHandler<FOLLOW_CLIP extends IFollowClip, CLIP extends Clip> implements SyncListener {

    public List<? extends CLIP> followedClips;

    @Override
    public void syncPresenter(TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.syncPresenterDefault(this, presenterManager);
        // onClipSync reads this list, so a presenter sync must come first.
        followedClips = this.computeClips(presenterManager);
    }

    public abstract List<CLIP> computeClips(TimelineEditor presenterManager);

    @Override
    public boolean isSyncable() {
        return false;
    }

    @Override
    public boolean isIgnoreSync() {
        SyncListener.SyncListenerDefaults.isIgnoreSyncDefault(this);
        return false;
    }

    @Override
    public void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object o) {
        FOLLOW_CLIP follow = (FOLLOW_CLIP) clip;
        for (CLIP others : followedClips) {
            // The test is half-open: a candidate from 0 to 1000 accepts an inPoint of 999 but not
            // 1000; where candidates overlap, list order picks the winner.
            if (others.getInPoint() <= clip.getInPoint() && clip.getInPoint() < others.getOutPoint()) {
                follow.setFollowClip(others);
                return;
            }
        }
        // Reached only when no candidate matched, and it clears any earlier binding.
        follow.setFollowClip(null);
    }
}
