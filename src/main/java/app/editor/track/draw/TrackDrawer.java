package app.editor.track.draw;

import android.graphics.Rect;
import android.view.View;

import com.eltator.library.video.bean.track.Track;

import app.editor.timeline.track.DrawerState;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;

/**
 * 用于计算每一条轨道在时间线中的坐标
 */
public interface TrackDrawer {

    /**
     * Must be called before getTrackRect, which reads the attached controller and draw state.
     */
    void attach(
            View view,
            TimelineEditor presenterManager,
            TimelineController drawerManager,
            DrawerState modeAnimator);


    /**
     * 您需要返回每条 {@link Track} 之间的间距值
     * @return 间距
     */
    int getTrackSpacing();

    /**
     * 您需要返回对应 {@link Track} 显示的所在区域
     * @param target 一般不为空
     * @param dest 请直接修改此 rect 并返回
     */
    Rect getTrackRect(Track<?> target, Rect dest);
}
