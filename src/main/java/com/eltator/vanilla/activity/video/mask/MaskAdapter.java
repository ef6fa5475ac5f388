/*
 * Feeds a RecyclerView of mask menu rows from one of two lists, chosen by useViewRes. In material
 * mode each row is clickable and is dimmed when its feature is disabled. In view-res mode every
 * row is display-only and dimmed. Both modes use bindViewRes for background, icon and title
 * styling. A selected material also replays its click into each registered layer listener that is
 * a MaskArrowsView, so that view follows the selection each time the row is bound.
 */
package com.eltator.vanilla.activity.video.mask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskArrowsView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskHolder;

import app.video.mask.listeners.MaskItemClickListener;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import versa.recognize.build.VersaSDKHelper;

public class MaskAdapter extends RecyclerView.Adapter {
    public final List<app.video.mask.menu.MaskItemClickListener> layerListeners = new ArrayList<>();
    public final List<MaskMaterial> materials = new ArrayList<>();
    /**
     * Rows whose feature is in this set are drawn at dimAlpha but keep their click listener.
     */
    public final Set<FeatureEnum> disabledFeatures = new HashSet<>();
    public float dimAlpha = 0.2f;
    public boolean useViewRes = false;
    public final List<MaskMaterial.ViewRes> viewResList = new ArrayList<>();
    /**
     * -1 means unset; the row width is forced to renderWidth only when both sizes are set and
     * OpenCL is supported.
     */
    public int renderHeight = -1;
    public int renderWidth = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaskHolder mh = (MaskHolder) holder;

        if (VersaSDKHelper.supportOpenCl() && renderHeight != -1 && renderWidth != -1) {
            mh.itemView.getLayoutParams().width = renderWidth;
        }

        // The listener is cleared because a recycled holder may still carry one from material
        // mode.
        if (useViewRes) {
            MaskMaterial.ViewRes viewRes = viewResList.get(position);

            bindViewRes(mh, viewRes);
            mh.itemView.setOnClickListener(null);
            mh.itemView.setAlpha(dimAlpha);
        } else {
            MaskMaterial item = materials.get(position);


            MaskMaterial.ViewRes res = item.getViewRes();
            boolean isSelect = item.isSelect();
            FeatureEnum feature = item.getFeatureId();

            // custom and head masks show the split space and the animation tag
            if (feature == FeatureEnum.CUSTOM || feature == FeatureEnum.HEAD) {
                mh.itemView.findViewById(R.id.split).setVisibility(View.VISIBLE);
                mh.itemView.findViewById(R.id.anim_tag).setVisibility(View.VISIBLE);
            } else {
                mh.itemView.findViewById(R.id.split).setVisibility(View.GONE);
                mh.itemView.findViewById(R.id.anim_tag).setVisibility(View.GONE);
            }

            bindViewRes(mh, res);
            mh.itemView.setOnClickListener(new MaskItemClickListener(this, feature, position, item));


            // This runs on every bind of a selected row, not only on a tap, so scrolling it back
            // into view notifies MaskArrowsView again.
            if (isSelect) {
                for (app.video.mask.menu.MaskItemClickListener listener : layerListeners) {
                    if (listener instanceof MaskArrowsView) {
                        listener.onItemClick(position, item, mh.itemView);
                    }
                }
            }

            // e.g. with dimAlpha 0.2 and HEAD disabled, a HEAD row shows at alpha 0.2 and all
            // others at 1.
            boolean enabled = !disabledFeatures.contains(feature);
            mh.itemView.setAlpha(enabled ? 1F : dimAlpha);
        }
    }

    public final void bindViewRes(MaskHolder mh, MaskMaterial.ViewRes res) {
        mh.backLayout.setBackgroundResource(res.getBgResId());
        mh.iconView.setBackgroundResource(res.getIconResId());
        mh.titleView.setTextColor(res.getTitleColor());
        mh.titleView.setText(res.getTitle());
        mh.titleView.setTypeface(res.getTypeface());
    }

    @Override
    public int getItemCount() {
        // Must follow the same flag as onBindViewHolder, or positions would index the wrong list.
        return useViewRes ? viewResList.size() : materials.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public MaskHolder createViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_menu, parent, false);
        return new MaskHolder(view);
    }
}
