/*
 * Lists caption clips while a template is used. Each row shows the caption text, is enabled only
 * when the wrapper's enable flag is TRUE, and is highlighted when its position equals
 * selectedPosition. setSelectedPosition notifies every row with payload 0, and onBindViewHolder
 * answers that payload by updating only the highlight before handing over to super. A row click
 * goes to a CaptionClickListener that holds the binding, this adapter, the clip and the bound
 * position.
 */
package com.eltator.vanilla.template.adapter.view;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter;
import com.eltator.vanilla.databinding.LayoutUseTemplateCaptionItemBinding;
import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;

import app.template.adapter.listener.CaptionClickListener;
import app.template.adapter.listener.CaptionEditListener;

import java.util.List;
import java.util.Objects;

public final class UseTemplateCaptionAdapter extends BaseBindingRecyclerViewAdapter {
    public CaptionEditListener selectListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseBindingRecyclerViewAdapter.ViewHolder viewHolder = (BaseBindingRecyclerViewAdapter.ViewHolder) holder;
        // Only the first payload counts. No payload gives null, which skips the highlight update.
        Object payload = payloads.isEmpty() ? null : payloads.get(0);
        // The payload is matched as the boxed Integer 0, the value setSelectedPosition sends.
        if (Objects.equals(payload, 0)) {
            LayoutUseTemplateCaptionItemBinding bind = (LayoutUseTemplateCaptionItemBinding) viewHolder.binding;
            TextView tvCaption = bind == null ? null : bind.captionText;

            if (tvCaption != null) {
                tvCaption.setSelected(selectedPosition == position);
            }
        }

        // super runs for every payload, including after the highlight update above.
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;

    @Override
    public void bindData(ViewDataBinding binding, int position) {
        LayoutUseTemplateCaptionItemBinding bind = (LayoutUseTemplateCaptionItemBinding) binding;

        UseTemplateClipWrapper temp = items == null ? null : (UseTemplateClipWrapper) items.get(position);
        Clip clip = temp == null ? null : temp.getClip();

        // Text is set only for Caption clips. Any other clip leaves the view's current text as it
        // is.
        if (clip instanceof Caption) {
            Caption caption = (Caption) clip;
            bind.captionText.setText(caption.getText());
        }
        if (temp != null) {
            // A null or FALSE flag disables the text, and only Boolean.TRUE enables it.
            bind.captionText.setEnabled(Objects.equals(temp.getEnable(), Boolean.TRUE));
        }
        bind.captionText.setSelected(selectedPosition == position);

        // The listener keeps the position as it was at bind time.
        bind.getRoot().setOnClickListener(new CaptionClickListener(bind, this, clip, position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_use_template_caption_item;
    }

    public final void setSelectedPosition(int position) {
        // Any negative input, such as -5, becomes -1, and 3 stays 3.
        selectedPosition = position < 0 ? -1 : position;
        // Every row is notified because the row that was highlighted before is not tracked.
        notifyItemRangeChanged(0, getItemCount(), 0);
    }
}
