/*
 * Runnable that refills the mask layer's adapter with a new material list. It sizes each item from
 * the recycler view's current width, so it must run after layout has given that view a width.
 */
package app.video.mask.menu;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.mask.MaskAdapter;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayer;
import com.eltator.vanilla.databinding.LayoutMenuMaskBinding;

import java.util.List;

public final class MaskListRefresher implements Runnable {
    public final List<MaskMaterial> data;
    public final MaskLayer layer;

    public MaskListRefresher(MaskLayer maskLayer, List<MaskMaterial> list) {
        this.layer = maskLayer;
        this.data = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MaskLayer maskLayer = this.layer;
        List<MaskMaterial> list = this.data;
        LayoutMenuMaskBinding layoutMenuMaskBinding = maskLayer.binding;
        // Fit all items into one row, with a gap before, between and after them.
        int width = layoutMenuMaskBinding.recyclerView.getWidth();
        // The gap is twice the dp_8 dimension, read as pixels.
        float dimension = maskLayer.getContext().getResources().getDimension(R.dimen.dp_8) * 2;
        // For example, with width 1080, a gap of 48 and 4 items, the result is (1080 - 5 * 48) / 4
        // = 210. The float value is truncated to int.
        int size = (int) ((width - ((list.size() + 1) * dimension)) / list.size());
        // Height is 1.2 times the width, truncated, so 210 gives 252.
        int i = (int) (size * 1.2f);
        MaskAdapter maskAdapter = maskLayer.adapter;
        // With no adapter nothing is stored, and the sizes just computed are dropped.
        if (maskAdapter != null) {
            maskAdapter.renderWidth = size;
            maskAdapter.renderHeight = i;
            // View resources are switched off and cleared, and the materials are swapped out
            // before notifyDataSetChanged redraws every row.
            maskAdapter.useViewRes = false;
            maskAdapter.viewResList.clear();
            maskAdapter.materials.clear();
            maskAdapter.materials.addAll(list);
            maskAdapter.notifyDataSetChanged();
        }
    }
}
