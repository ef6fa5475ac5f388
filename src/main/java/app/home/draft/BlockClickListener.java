/*
 * Click listener that runs a Kotlin no-argument block, then reports the click to the auto-track
 * analytics helper.
 */
package app.home.draft;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.functions.Function0;

public final class BlockClickListener implements View.OnClickListener {
    public final Function0 block;


    @Override
    public final void onClick(View view) {
        Function0 block = this.block;
        // If the block throws, the click is never reported.
        block.invoke();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public BlockClickListener(Function0 block) {
        this.block = block;
    }
}
