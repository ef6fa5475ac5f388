package app.video.transition2;

import com.eltator.library.video.widget.seek.module.IToucher;

/**
 * 交互处理（命中/抬起/点击回调）
 */
public interface TransitionToucher extends IToucher {
}
