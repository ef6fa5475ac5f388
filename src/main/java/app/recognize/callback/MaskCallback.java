/*
 * Callback interface that receives a RecognizedMap once a mask is ready.
 */
package app.recognize.callback;

import recognize.mask.map.RecognizedMap;

public interface MaskCallback {
    void onMaskReady(RecognizedMap map);
}
