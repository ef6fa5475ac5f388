/*
 * Watches touches on the text-cut editor to track touch state, finish continuous deletion and
 * forward every event to a gesture detector. ACTION_DOWN sets the activity's touching flag.
 * ACTION_UP sends a delete tracking event, clears touching and runs any pending touch action once.
 * If continuous deletion was on, ACTION_UP also ends it by removing the handler message for the
 * current mode and committing the presenter's pending changes.
 */
package app.ralmevel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;

import app.track.impl.TrackerHub;
import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RalmeVelTouchListener implements View.OnTouchListener {
    public final RalmeVelActivity activity;
    public final GestureDetector gestureDetector;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        RalmeVelActivity ralmeVelActivity = this.activity;
        GestureDetector gestureDetector2 = this.gestureDetector;
        Intrinsics.checkNotNullParameter(ralmeVelActivity, "this$0");
        Intrinsics.checkNotNullParameter(gestureDetector2, "$mGestureDetector");
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ralmeVelActivity.touching = true;
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            String string;
            // The event label is chosen before the later block clears continuousDeleting, so a
            // continuous run is still reported as one.
            if (ralmeVelActivity.continuousDeleting) {
                string = "\u8fde\u7eed\u5220\u9664";
            } else {
                string = "\u5220\u9664";
            }
            Map map = StringHelpers.singleEntryMap(string, "function");
            map.put("name", string);
            TrackerHub.Companion.trackValues("TextCut_Edit_Use", map);
            ralmeVelActivity.touching = false;
            // The pending action runs at most once per release and is then dropped, so it cannot
            // run again on a later ACTION_UP.
            Runnable runnable = ralmeVelActivity.pendingTouchAction;
            if (runnable != null) {
                runnable.run();
            }
            ralmeVelActivity.pendingTouchAction = null;
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && ralmeVelActivity.continuousDeleting) {
            ralmeVelActivity.continuousDeleting = false;
            RalmeVelAdapterPresenter ralmeVelAdapterPresenter = ralmeVelActivity.adapterPresenter;
            if (ralmeVelAdapterPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                throw null;
            } else if (ralmeVelAdapterPresenter.getMode() != RalmeVelMode.ROW) {
                ralmeVelActivity.handler.removeMessages(4096);
            } else {
                ralmeVelActivity.handler.removeMessages(256);
            }
            RalmeVelAdapterPresenter ralmeVelAdapterPresenter2 = ralmeVelActivity.adapterPresenter;
            if (ralmeVelAdapterPresenter2 != null) {
                // The commit comes after the message removal, so queued messages of that kind are
                // gone before the changes are committed.
                ralmeVelAdapterPresenter2.commitPendingChanges();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                throw null;
            }
        }
        // The result comes only from the gesture detector; the handling above never consumes the
        // event itself.
        return gestureDetector2.onTouchEvent(motionEvent);
    }

    public RalmeVelTouchListener(RalmeVelActivity ralmeVelActivity, GestureDetector gestureDetector2) {
        this.activity = ralmeVelActivity;
        this.gestureDetector = gestureDetector2;
    }
}
