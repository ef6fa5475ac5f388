/*
 * Broadcasts a material change to every listener in the public listeners list, passing page id,
 * index, total and material unchanged.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;

import java.util.ArrayList;
import java.util.List;

public final class FavorSyncViewModel extends AndroidViewModel {

    public final List<MaterialListener> listeners = new ArrayList<>();

    public FavorSyncViewModel(Application application) {
        super(application);
    }

    public final void notifyListeners(String pageId, int index, int total, BaseMaterial material) {
        // Listeners run in the order they were added; because the loop iterates the list directly,
        // a listener must not add to or remove from it while being notified.
        for (MaterialListener materialListener : listeners) {
            materialListener.onMaterialChanged(pageId, index, total, material);
        }
    }

    public interface MaterialListener {
        void onMaterialChanged(String parent, int index, int total, BaseMaterial selected);
    }
}
