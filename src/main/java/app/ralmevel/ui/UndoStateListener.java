package app.ralmevel.ui;

import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;


import java.util.List;

/**
 * Implemented by RalmeVelUndoPresenter: records word states and turns undo/redo on or off.
 */
public interface UndoStateListener {
    void enable();

    void disable();

    void recordState(List<RecognizeWordData> words);
}
