package app.video.transition2;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Video;

/**
 * 外部点击回调接口
 * 当用户点击过渡图标时触发。
 *
 * @param transition 点击到的过渡数据
 * @param v1         前一个视频
 * @param v2         后一个视频
 * @return true 时选中该过渡
 */
public interface TransitionClickListener {
    /**
     * Called only if the finger stayed within touch slop from down to release.
     */
    boolean onTransitionClick(Transition transition, Video v1, Video v2);
}
