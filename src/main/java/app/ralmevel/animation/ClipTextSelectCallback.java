/*
 * A ClipTextView.SelectListener created from an UtteranceHolder, a ToggleState list and a
 * RalmeVelAdapter. Its constructor stores none of the arguments.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.UtteranceHolder;
import com.eltator.vanilla.widget.ClipTextView;

import java.util.List;

import app.recognize.state.ToggleState;

public final class ClipTextSelectCallback implements ClipTextView.SelectListener {
    public ClipTextSelectCallback(UtteranceHolder utteranceHolder, List<ToggleState> list, RalmeVelAdapter adapter) {
    }
}
