/*
 * Receives a loaded list of compress requests together with an optional integer.
 */
package app.album.listener;

import app.videocheck.CompressRequest;

import java.util.List;

public interface MaterialListCallback {
    void onMaterialsLoaded(List<? extends CompressRequest> list, Integer num);
}
