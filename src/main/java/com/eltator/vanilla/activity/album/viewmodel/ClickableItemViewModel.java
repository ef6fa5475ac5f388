/*
 * View model holding a public, mutable list of selected ids that starts with a single entry of -1.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public final class ClickableItemViewModel extends AndroidViewModel {

    public final List<Integer> selectedIds  = new ArrayList<>();

    public ClickableItemViewModel(Application app) {
        super(app);
        selectedIds.add(-1);
    }
}
