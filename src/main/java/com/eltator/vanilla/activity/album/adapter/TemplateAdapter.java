/*
 * Material adapter for template tiles built with the template holder. When no selection handler is
 * set, the click area starts a download. Previewing an item also starts a download with the
 * preview trigger if the item is not downloaded, then hands the category, list and cover view to
 * the action handler.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

import app.album.listener.AlbumMaterialListener;
import app.album.click.MaterialDownloadClick;

public class TemplateAdapter extends BaseMaterialAdapter<BaseMaterialHolder> {

    public TemplateAdapter(FragmentActivity context, AlbumMaterialListener selectionHandler, boolean fullWidth) {
        super(context, selectionHandler, fullWidth);

    }

    @Override
    public void bindActionClick(@NonNull BaseMaterialHolder holder, int position) {
        TemplateHolder h = (TemplateHolder) holder;
        if (selectionHandler == null)
            h.clickArea.setOnClickListener(new MaterialDownloadClick(this, position));
    }

    @Override
    public void previewItem(@NonNull BaseMaterialHolder holder, int position) {
        TemplateHolder h = (TemplateHolder) holder;
        if (selectionHandler == null) {
            BaseMaterial item = items.get(position);
            // A missing download is started first, but the pressed callback below still fires at
            // once without waiting for the download to finish.
            if (!item.isDownload())
                downloadItem(position, item, DownloadTrigger.PREVIEW);

            // With a selection handler present, preview does nothing here; the constants 1 and -1L
            // are passed through as given.
            actionHandler.onItemPressed(this.category, items, position,
                    h.coverImage, 1, -1L);
        }
    }

    @Override public BaseMaterialHolder newHolder(View v) {
        return new TemplateHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_layout_template;
    }

}
