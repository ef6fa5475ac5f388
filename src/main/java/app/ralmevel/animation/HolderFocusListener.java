/*
 * A focus listener for a RebuildUtteranceHolder. When the watched view gains focus, it reports the
 * holder's absolute adapter position to the holder's ExpandListener through onHintClick.
 */
package app.ralmevel.animation;

import android.view.View;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HolderFocusListener implements View.OnFocusChangeListener {
    public final RebuildUtteranceHolder holder;

    @Override
    public final void onFocusChange(View view, boolean z) {
        RebuildUtteranceHolder rebuildUtteranceHolder = this.holder;
        Intrinsics.checkNotNullParameter(rebuildUtteranceHolder, "this$0");
        // Only gaining focus triggers the callback. Losing focus, or an unset expandListener, does
        // nothing.
        if (z) {
            RebuildUtteranceHolder.ExpandListener expandListener = rebuildUtteranceHolder.expandListener;
            if (expandListener != null) {
                expandListener.onHintClick(rebuildUtteranceHolder.getAbsoluteAdapterPosition());
            }
        }
    }

    public HolderFocusListener(RebuildUtteranceHolder rebuildUtteranceHolder) {
        this.holder = rebuildUtteranceHolder;
    }
}
