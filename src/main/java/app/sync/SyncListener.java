/*
 * Extends SyncPresenter with per-clip sync and two flags. Each implementation must supply
 * isSyncable, while isIgnoreSync defaults to false. SyncListenerDefaults offers static equivalents
 * for callers that hold a listener; each ignores its arguments and either returns false or does
 * nothing.
 */
package app.sync;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;

import app.video.editor.timeline.TimelineEditor;

public interface SyncListener extends SyncPresenter {
    /**
     * 是否忽略同步
     *
     * @return true: 忽略，false:不忽略
     */
    default boolean isIgnoreSync() {
        return false;
    }

    /**
     * 是否支持数据同步
     */
    boolean isSyncable();

    /**
     * 同步某个剪辑
     *
     * @param presenterManager 编辑器管理类
     * @param track            所属的轨道
     * @param clip             被同步的剪辑
     * @param dirty            脏信息
     * @param o                操作数
     */
    void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object o);


    /**
     * Every helper ignores its parameters, so passing null changes nothing.
     */
    final class SyncListenerDefaults {
        public static boolean isIgnoreSyncDefault(SyncListener listener) {
            return false;
        }

        public static void applyCommitDefault(IndexedSync indexedSync, TimelineEditor presenterManager) {
        }

        public static void syncPresenterDefault(SyncListener listener, TimelineEditor presenterManager) {
        }
    }
}
