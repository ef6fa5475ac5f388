/*
 * A touch listener that forwards every touch event on its view to the holder's selectIcon.
 */
package app.ralmevel.animation;

import android.view.MotionEvent;
import android.view.View;

import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HolderTouchListener implements View.OnTouchListener {
    public final UtteranceHolder holder;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        UtteranceHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.selectIcon.dispatchTouchEvent(motionEvent);
        // Returning false leaves the event unconsumed, so the touched view still handles it after
        // selectIcon has received it.
        return false;
    }

    public HolderTouchListener(UtteranceHolder utteranceHolder) {
        this.holder = utteranceHolder;
    }
}
