/*
 * A ViewBinding without view fields, and its getRoot always returns null to the caller.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRecyclerTabLayoutAdapterBinding implements ViewBinding {

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
