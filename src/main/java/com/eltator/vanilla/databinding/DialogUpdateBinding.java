/*
 * Implements view binding with no view fields or factory methods; getRoot returns null.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogUpdateBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
