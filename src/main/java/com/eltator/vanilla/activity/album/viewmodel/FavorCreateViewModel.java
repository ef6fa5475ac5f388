/*
 * Application-aware view model with no state or behavior beyond its constructor.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class FavorCreateViewModel extends AndroidViewModel {
    public FavorCreateViewModel(Application application) { super(application); }
}
