/*
 * View-binding class that declares no view fields and implements only the getRoot accessor.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMainMaterialHostBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }

}
