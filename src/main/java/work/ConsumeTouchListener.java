/*
 * One instance is shared because it holds no state. Returning true for every event, ACTION_DOWN
 * included, makes Android send the rest of the gesture to this listener.
 */
package work;

import android.view.MotionEvent;
import android.view.View;

import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment;

/**
 * 此处消费掉触摸事件，不把手势传递给底部
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener instance = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        String key = NewWorkGroupFragment.SCROLL_LISTENER_KEY;
        return true;
    }
}
