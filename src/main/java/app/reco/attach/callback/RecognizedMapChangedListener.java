package app.reco.attach.callback;

import segment.result.SaveResult;
import recognize.mask.map.RecognizedMap;

/**
 * Told when a recognized map gets a new save result (the drawing panel refreshes its progress).
 */
public interface RecognizedMapChangedListener {
    void onRecognizedMapChanged(RecognizedMap map, SaveResult saveResult);
}
