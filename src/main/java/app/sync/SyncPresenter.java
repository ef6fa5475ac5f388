package app.sync;

import app.video.editor.timeline.TimelineEditor;

/**
 * 监听轨道或者所有轨道剪辑同步事件
 */
public interface SyncPresenter {
    /**
     * 同步到PresenterManager
     *
     * @param presenterManager 编辑器管理类
     */
    void syncPresenter(TimelineEditor presenterManager);
}
