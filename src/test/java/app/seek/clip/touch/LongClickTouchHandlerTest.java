/*
 * Checks that LongClickTouchHandler passes move and up events to replacePresenter when the
 * timeline's drawer mode is REPLACING, one callback per event and in order.
 */
package app.seek.clip.touch;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.video.editor.timeline.TimelineController;
import seek.clip.render.LongClickReplaceListener;

/** A long-press drag hands each finger step to the gesture listener of the timeline's mode. */
@RunWith(RobolectricTestRunner.class)
public class LongClickTouchHandlerTest {

    @Test
    public void moveDragsAndLiftEndsTheDrag() {
        List<String> heard = new ArrayList<>();
        LongClickTouchHandler handler = new LongClickTouchHandler();
        // a main-track replace drag
        handler.timeline = (TimelineController) Proxy.newProxyInstance(TimelineController.class.getClassLoader(),
                new Class<?>[] {TimelineController.class}, (proxy, method, args) -> method.getName().equals("getDrawerMode") ? DrawerMode.REPLACING : null);
        // The proxy timeline answers getDrawerMode with REPLACING and every other method with
        // null, so this listener is the one that must hear the events; it only logs the callback
        // names.
        handler.replacePresenter = new LongClickReplaceListener() {
            @Override public void onTouchMove(MotionEvent event) { heard.add("move"); }
            @Override public void onTouchEnd(MotionEvent event) { heard.add("end"); }
        };
        long now = SystemClock.uptimeMillis();
        // Both events share the down time; the up comes 20 ms later and 20 px to the right of the
        // move.
        handler.onMoveEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120f, 40f, 0));
        handler.onUpEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 140f, 40f, 0));
        assertEquals(Arrays.asList("move", "end"), heard);
    }
}
