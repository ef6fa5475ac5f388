/*
 * Click handler for a wrapper row. It calls the holder's UtteranceClickListener, if one is set,
 * with a null argument, then tracks the click. The captured wrapper is checked for null but not
 * otherwise read.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;

import app.recognize.state.ToggleState;
import kotlin.jvm.internal.Intrinsics;

public final class WrapperClickListener implements View.OnClickListener {
    public final UtteranceHolder holder;
    public final ToggleState wrapper;

    @Override
    public final void onClick(View view) {
        UtteranceHolder holder = this.holder;
        ToggleState wrapper = this.wrapper;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(wrapper, "$wrapper");
        UtteranceHolder.UtteranceClickListener utteranceClickListener = holder.utteranceClickListener;
        if (utteranceClickListener != null) {
            // A holder with no utteranceClickListener skips this call, but the click is still
            // tracked below.
            utteranceClickListener.onUtteranceClick(null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public WrapperClickListener(UtteranceHolder utteranceHolder, ToggleState wrapper) {
        this.holder = utteranceHolder;
        this.wrapper = wrapper;
    }
}
