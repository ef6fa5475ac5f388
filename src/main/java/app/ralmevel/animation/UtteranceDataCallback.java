/*
 * An UtteranceHolder click listener built around a RalmeVelAdapter. onUtteranceClick requires a
 * non-null utterance and a non-null adapter, and throws NullPointerException when either is
 * missing.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;
import com.eltator.vanilla.net.model.ralmevel.UtteranceData;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class UtteranceDataCallback implements UtteranceHolder.UtteranceClickListener {
    public final RalmeVelAdapter adapter;

    @Override
    public void onUtteranceClick(UtteranceData utterance) {
        Intrinsics.checkNotNullParameter(utterance, "utterance");
        RalmeVelAdapter adapter = this.adapter;
        Object payloadTime = RalmeVelAdapter.PAYLOAD_TIME;
        // Objects.requireNonNull throws NullPointerException when the constructor was given a null
        // adapter. The utterance is checked first.
        Objects.requireNonNull(adapter);
    }

    public UtteranceDataCallback(RalmeVelAdapter ralmeVelAdapter) {
        this.adapter = ralmeVelAdapter;
    }
}
