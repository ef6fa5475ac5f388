package app.album.listener;

import app.material.model.MaterialItem;

import java.util.List;

/**
 * Receives loaded materials; the Integer argument may be null.
 */
public interface MaterialListCallback {
    void onMaterialsLoaded(List<? extends MaterialItem> list, Integer num);
}
