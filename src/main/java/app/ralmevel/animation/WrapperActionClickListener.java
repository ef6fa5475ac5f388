/*
 * Click handler that passes the ToggleState captured at construction to the holder's
 * prepareWrapper, then records the click with the auto-track helper.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;

import app.recognize.state.ToggleState;
import kotlin.jvm.internal.Intrinsics;

public final class WrapperActionClickListener implements View.OnClickListener {
    public final UtteranceHolder holder;
    public final ToggleState wrapper;

    @Override
    public final void onClick(View view) {
        UtteranceHolder holder = this.holder;
        ToggleState wrapper = this.wrapper;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(wrapper, "$wrapper");
        // prepareWrapper runs before tracking, so if it throws, the click is not tracked.
        holder.prepareWrapper(wrapper);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public WrapperActionClickListener(UtteranceHolder utteranceHolder, ToggleState wrapper) {
        this.holder = utteranceHolder;
        this.wrapper = wrapper;
    }
}
