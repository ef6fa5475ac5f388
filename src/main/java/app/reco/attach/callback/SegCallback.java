/*
 * Listener for segmentation results being shown or hidden. Both methods default to no-ops, so an
 * implementer overrides only the events it needs.
 */
package app.reco.attach.callback;

import androidx.annotation.NonNull;

import segment.result.SaveResult;
import recognize.mask.map.RecognizedMap;

public interface SegCallback {

    default void onShow(
            @NonNull RecognizedMap recoMap,
            @NonNull SaveResult saveResult) { }

    default void onHide(
            @NonNull RecognizedMap recoMap,
            @NonNull SaveResult saveResult) { }

}
