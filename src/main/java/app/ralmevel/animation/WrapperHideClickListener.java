/*
 * Click handler that reports the holder's current absolute adapter position to its
 * PositionListener, then hides the holder's fold icon and tracks the click. The captured wrapper
 * is only checked for null.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;

import app.recognize.state.ToggleState;
import kotlin.jvm.internal.Intrinsics;

public final class WrapperHideClickListener implements View.OnClickListener {
    public final UtteranceHolder holder;
    public final ToggleState wrapper;

    @Override
    public final void onClick(View view) {
        UtteranceHolder holder = this.holder;
        ToggleState wrapper = this.wrapper;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(wrapper, "$wrapper");
        UtteranceHolder.PositionListener positionListener = holder.positionListener;
        if (positionListener != null) {
            positionListener.onSelect(holder.getAbsoluteAdapterPosition());
        }
        // INVISIBLE keeps the fold icon's layout space, so hiding it does not shift the rest of
        // the row. The icon is hidden whether or not a positionListener is set.
        holder.foldIcon.setVisibility(View.INVISIBLE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public WrapperHideClickListener(UtteranceHolder utteranceHolder, ToggleState wrapper) {
        this.holder = utteranceHolder;
        this.wrapper = wrapper;
    }
}
