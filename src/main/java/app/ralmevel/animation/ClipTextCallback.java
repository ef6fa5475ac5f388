/*
 * A ClipTextView.ClipListener created from a ToggleState list, an UtteranceHolder, a time array
 * and a RalmeVelAdapter. Its constructor keeps none of these as state.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;
import com.eltator.vanilla.widget.ClipTextView;

import java.util.List;

import app.recognize.state.ToggleState;

public final class ClipTextCallback implements ClipTextView.ClipListener {
    public ClipTextCallback(List<ToggleState> list, UtteranceHolder utteranceHolder, long[] times, RalmeVelAdapter adapter) {
    }
}
