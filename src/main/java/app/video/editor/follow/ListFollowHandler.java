/*
 * Works the other way round from a single lookup: each clip in follows whose inPoint falls inside
 * the synced clip's span is bound to that clip. syncPresenter refreshes follows before the syncs
 * use it.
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
 * inPoint落在被同步clip区间内的follow clip，将followClip设置为该clip
 *
 * @param <FOLLOW_CLIP> 跟踪的clip，需要有follow clip功能
 */
public abstract class ListFollowHandler<FOLLOW_CLIP extends IFollowClip, CLIP extends Clip> implements SyncListener {
    public List<? extends Clip> follows;

    @Override
    public void syncPresenter(TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.syncPresenterDefault(this, presenterManager);
        // Must run before onClipSync, which iterates this list.
        follows = this.computeFollows(presenterManager);
    }

    public abstract List<Clip> computeFollows(TimelineEditor presenterManager);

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
        for (Clip others : follows) {
            // The range is half-open, so a follow starting exactly at the synced clip's outPoint
            // is left alone; every match is bound, and clips outside the range keep their existing
            // follow clip.
            if (clip.getInPoint() <= others.getInPoint() && others.getInPoint() < clip.getOutPoint()) {
                ((IFollowClip) others).setFollowClip(clip);
            }
        }
    }
}
