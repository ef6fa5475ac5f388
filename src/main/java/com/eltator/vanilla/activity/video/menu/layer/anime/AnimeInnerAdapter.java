/*
 * Binds a horizontal row of AnimeMenuItem objects into AnimeInnerViewHolder views. A full bind
 * draws one of three looks: the LOADING_ITEM placeholder, an empty item with a built-in icon, or a
 * real item whose animated image Fresco loads from its path, plus its download state. Partial
 * rebinds with PAYLOAD_REBIND or PAYLOAD_SELECTION refresh only the download views or the
 * selection mark. Callers therefore change the item first and then notify with one of these
 * payloads.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.eltator.library.video.bean.Anime;

import anime.apply.AnimeHost;
import anime.apply.AnimeItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnimeInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Identity tokens, compared with == in the payload bind, so any other object is not recognised,
   * even an equal one.
   */
  public static final Object PAYLOAD_REBIND = new Object();
  public static final Object PAYLOAD_SELECTION = new Object();

  /**
   * Public and filled by the fragment, so whoever changes it must notify the adapter afterwards.
   */
  public List<AnimeMenuItem> items = new ArrayList<>();
  public AnimeHost listener;

  public AnimeInnerAdapter(AnimeHost listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AnimeInnerViewHolder(parent, listener);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    final AnimeInnerViewHolder viewHolder = (AnimeInnerViewHolder) holder;
    final AnimeMenuItem item = items.get(position);
    // UI
    if (item == AnimeMenuItem.LOADING_ITEM) {
      // Placeholder look: the title is cleared, the image gets a fixed background colour, and
      // every overlay is hidden. The mask is INVISIBLE rather than GONE, so it keeps its layout
      // space.
      viewHolder.titleView.setText("");
      viewHolder.imageView.setBackgroundColor(Color.parseColor("#15007AFF"));
      viewHolder.selectedView.setVisibility(View.GONE);
      viewHolder.downloadIcon.setVisibility(View.GONE);
      viewHolder.progressBar.setVisibility(View.GONE);
      viewHolder.downloadMask.setVisibility(View.GONE);
      viewHolder.maskView.setVisibility(View.INVISIBLE);

    } else {

      // Every real item shows the mask again, which undoes the INVISIBLE state a recycled holder
      // may keep from a placeholder bind.
      viewHolder.maskView.setVisibility(View.VISIBLE);

      // icon
      if (item.isEmpty()) {
        viewHolder.titleView.setText(item.getName());
        // Picks a built-in drawable by the ordinal of the type Anime.toType returns. Ordinals
        // other than 1 and 2 fall to the default drawable.
        switch (Anime.toType(item.getType()).ordinal()) {
          case 1:
            viewHolder.imageView.setImageResource(R.drawable.small_in);
            break;
          case 2:
            viewHolder.imageView.setImageResource(R.drawable.small_complex);
            break;
          default:
            viewHolder.imageView.setImageResource(R.drawable.none_closed);
            break;
        }
        // selected
        if (item.isSelected()) {
          viewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
          viewHolder.selectedView.setVisibility(View.GONE);
        }
        // Empty items never show download views, whatever their download state.
        viewHolder.downloadIcon.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.downloadMask.setVisibility(View.GONE);
      } else {

        // title
        viewHolder.titleView.setText(item.getName());
        // 显示动图
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setUri(item.getImagePath())
            .setAutoPlayAnimations(true)
            .build();
        // Autoplay starts an animated image as soon as Fresco has it, with no further call needed.
        viewHolder.imageView.setController(controller);

        // download icon
        viewHolder.updateDownloadState(item);

        item.isPerson();
      }
      // 指定点击回调
      viewHolder.imageView.setOnClickListener(new AnimeItemClickListener(viewHolder, item));
      // 专业版
      viewHolder.professionalBadge.setVisibility(Integer.valueOf(1).equals(item.getProfessionalConfig()) ? View.VISIBLE : View.GONE);
      // 选中状态
      viewHolder.selectedView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // A non-empty payload list is scanned. If it holds at least one known token, only those
    // partial updates run and the full bind is skipped. A list holding only unknown payloads, or
    // an empty list, falls through to super, which performs the full bind.
    if (payloads != null && payloads.size() > 0) {
      boolean handle = false;
      for (Object payload : payloads) {

        if (PAYLOAD_REBIND == payload) {
          if (holder instanceof AnimeInnerViewHolder) {
            ((AnimeInnerViewHolder) holder).updateDownloadState(items.get(position));
          }
          // The flag is set even when the holder is of another type, so that holder also skips the
          // full bind.
          handle = true;

        } else if (PAYLOAD_SELECTION == payload) {
          if (holder instanceof AnimeInnerViewHolder) {
            final AnimeMenuItem item = items.get(position);
            ((AnimeInnerViewHolder) holder).selectedView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
          }
          handle = true;
        }
      }
      if (handle) {
        return;
      }
    }
    super.onBindViewHolder(holder, position, payloads);
  }

  @Override
  public int getItemCount() {
    // Counts placeholder items too, so a loading category shows as many cells as LOADING holds,
    // which is five.
    return items.size();
  }

}
