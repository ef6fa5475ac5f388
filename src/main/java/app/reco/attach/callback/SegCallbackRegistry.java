/*
 * Contract for registering segmentation callbacks by label and optional tag, removing them, and
 * dispatching show and hide events to those whose labels match.
 */
package app.reco.attach.callback;

import segment.result.SaveResult;
import recognize.mask.map.RecognizedMap;

import java.util.Set;

public interface SegCallbackRegistry {

    void register(String label, String tag, SegCallback callback);
    void unregister(SegCallback callback);

    void dispatchShow(
        Set<String> labels,
        RecognizedMap recoMap,
        SaveResult saveResult);

    void dispatchHide(
            Set<String> labels,
            RecognizedMap recoMap,
            SaveResult saveResult);
}
