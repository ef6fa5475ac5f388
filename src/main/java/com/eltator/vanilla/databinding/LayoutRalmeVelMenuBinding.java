package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A ViewBinding that declares no views; getRoot returns null.
 */
public final class LayoutRalmeVelMenuBinding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
