package app.sync;

import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;

import java.util.List;

/**
 * CommitManager calls these in a fixed order for each pending entry: applyCommit, then getOps,
 * then finishCommit.
 */
public interface Committable {
    /**
     * 将缓存的操作应用到目标上，批量提交，通知缓存的操作更新到PresenterManager或者VideoOP上
     *
     * @param presenterManager 编辑器管理类
     * @param videoOp          VideoOp
     */
    void applyCommit(TimelineEditor presenterManager, VideoOp videoOp);

    /**
     * 获取缓存的操作序列
     *
     * @return Ops
     */
    List<BaseOp> getOps();

    /**
     * 完成一次提交
     */
    void finishCommit();
}
