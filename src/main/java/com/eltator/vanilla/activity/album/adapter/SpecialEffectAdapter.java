/*
 * Material adapter variant for the special-effect layout. It applies the base adapter's width rule
 * to each inflated view, then wraps the view in the versatile holder for binding.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.R;

import app.album.listener.AlbumMaterialListener;

public class SpecialEffectAdapter extends BaseMaterialAdapter {

    public SpecialEffectAdapter(FragmentActivity context, AlbumMaterialListener selectionHandler, boolean fullWidth) {
        super(context, selectionHandler, fullWidth);

    }

    @Override public BaseMaterialHolder newHolder(View v) {
        applyWidth(v);
        return new LayoutVersatileHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_layout_special_effect;
    }

}
