/*
 * Feeds an array of AdjustBean entries to a horizontal list, one cell per bean with its icon and
 * title, and marks the cell at selectedPosition as selected. The constructor selects index 0 and
 * immediately pushes that bean to the owning AdjustLayer. Each holder attaches an
 * AdjustItemClickListener that receives both the holder and this adapter.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

import adjust.AdjustItemClickListener;
import adjust.AdjustListener;

public final class AdjustAdapter extends RecyclerView.Adapter {

  public final AdjustBean[] beans;
  public final Context context;
  public final AdjustListener layer;
  public int selectedPosition;

  public AdjustAdapter(AdjustBean[] datas, Context context, AdjustListener layer) {
    super();

    this.beans = datas;
    this.context = context;
    this.layer = layer;

    this.selectedPosition = 0;
    // datas must hold at least one bean; an empty array throws ArrayIndexOutOfBoundsException
    // here.
    AdjustBean bean = datas[0];
    // The listener must be an AdjustLayer whose seek bar and list view are already set, because
    // updateForBean uses them whenever a clip is selected.
    AdjustLayer layer1 = (AdjustLayer) layer;
    layer1.updateForBean(bean);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    AdjustRV rv = (AdjustRV) holder;

    AdjustBean bean = beans[pos];

    // selectedPosition is compared with the holder's current adapter position, so only that one
    // cell shows the selected state.
    rv.itemView.setSelected(selectedPosition == rv.getAdapterPosition());
    rv.imageView.setImageResource(bean.iconRes);
    rv.nameView.setText(bean.titleRes);
    rv.bean = bean;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.cell_adjust_item_layout, parent, false);
    // Each cell is the screen width divided by 5.5, truncated: on a 1080-pixel-wide screen that is
    // 196 pixels, so about five and a half cells fit across.
    view.getLayoutParams().width = (int) (context.getResources()
        .getDisplayMetrics().widthPixels / 5.5);
    return new AdjustRV(view);
  }

  @Override public int getItemCount() {
    return beans.length;
  }

  public final class AdjustRV extends RecyclerView.ViewHolder {
    public static final int defaultValue = 0;

    public final ImageView imageView;
    public final TextView nameView;
    /**
     * Rewritten on every bind because a holder is reused for other positions.
     */
    public AdjustBean bean;

    public AdjustRV(View itemView) {
      super(itemView);

      View imageView = itemView.findViewById(R.id.image);
      this.imageView = (ImageView) imageView;

      View nameView = itemView.findViewById(R.id.tvName);
      this.nameView = (TextView) nameView;

      itemView.setOnClickListener(new AdjustItemClickListener(this, AdjustAdapter.this));
    }
  }
}
