package app.sync;

import app.video.editor.timeline.TimelineEditor;

/**
 * 监听轨道或者所有轨道剪辑同步事件
 */
public interface IndexedSync extends SyncPresenter {
    /**
     * 同步到某一层
     *
     * @param presenterManager 编辑器管理类
     * @param i                索引
     */
    void syncLayerAt(TimelineEditor presenterManager, int i);
}
