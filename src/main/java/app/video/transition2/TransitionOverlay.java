/*
 * Declares drawing of one clip pair's icon and toggling of icon visibility.
 */
package app.video.transition2;

import android.graphics.Canvas;

import com.eltator.library.video.bean.clip.Video;

/**
 * 过渡绘制与可见性控制（不含选择/锚点）
 */
public interface TransitionOverlay {
    void drawTransition(Canvas canvas, Video v1, Video v2);
    void setVisible(boolean visible);
}
