/*
 * Shows an array of BlendingData entries as RecyclerView rows, each with description text, a
 * background image resource and a selected icon. selectedPosition marks the chosen row, and a bind
 * carrying selectionPayload updates that icon's visibility. Row clicks are handled by a
 * BlendingItemClickListener given both this adapter and the row's holder.
 */
package com.eltator.vanilla.activity.video.menu.layer.blending;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import g.p.k.i.c1.blending.BlendingData;
import app.video.blending.BlendingItemClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Objects;

public final class BlendingModeAdapter extends RecyclerView.Adapter {
  public final BlendingData[] modes;
  public final Function2<View, Integer, Unit> onSelect;
  /**
   * Starts at 0, so the first row shows as selected until this changes.
   */
  public int selectedPosition;
  // Payload that asks for a selection-only rebind.
  public final Object selectionPayload;
  
  @Override
  public int getItemCount() {
    return this.modes.length;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BlendingViewHolder viewHolder = (BlendingViewHolder) holder;
    BlendingData blendingData = modes[position];
    viewHolder.nameText.setText(blendingData.des);
    viewHolder.backgroundImage.setActualImageResource(blendingData.res);
  
    // 0 and 8 are View.VISIBLE and View.GONE.
    viewHolder.selectedIcon.setVisibility(this.selectedPosition == position ? 0 : 8);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    BlendingViewHolder viewHolder = (BlendingViewHolder)holder;
    if (payloads.size() > 0) {
      for (Object payload : payloads) {
        // A plain Object's equals is identity, so only this adapter's own token matches.
        if (Objects.equals(payload, this.selectionPayload)) {
          viewHolder.selectedIcon.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
        }
      }
    }
    
    // The base implementation forwards to the two-argument bind, so text and image are set again
    // on every call, payload or not.
    super.onBindViewHolder(viewHolder, position, payloads);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493152, parent, false);
    return new BlendingViewHolder(itemView);
  }
  
  public BlendingModeAdapter(BlendingData[] modesArray, Function2<? super View, ? super Integer, Unit> onSelect) {
    super();
    this.modes = modesArray;
    // The cast drops the wildcard bounds so the field can be invoked with a View and an Integer.
    this.onSelect = (Function2<View, Integer, Unit>) onSelect;
    // A fresh instance per adapter acts as a unique token for selection-only updates.
    this.selectionPayload = new Object();
  }
  
  public final class BlendingViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE = 0;
    public final TextView nameText;
    public final SimpleDraweeView backgroundImage;
    public final ImageView selectedIcon;
    
    public BlendingViewHolder(View itemView) {
      super(itemView);
      // R.id.tvName
      nameText = (TextView) itemView.findViewById(2131297589);
      // R.id.ivBg
      backgroundImage = (SimpleDraweeView) itemView.findViewById(2131296811);
      // R.id.ivSelected
      selectedIcon = (ImageView) itemView.findViewById(2131296846);
      itemView.setOnClickListener(new BlendingItemClickListener(BlendingModeAdapter.this, this));
    }
  }
}
