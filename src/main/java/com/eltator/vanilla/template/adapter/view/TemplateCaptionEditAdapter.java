/*
 * Shows each caption clip of a template as a row with its text, a 1-based "caption N" label, its
 * length in seconds and a switch bound to the clip's enabled flag. Each bind clears the switch
 * listener, restores the checked and selected state, then attaches a fresh CaptionCheckListener
 * that gets the item, this adapter, the clip and the row binding.
 */
package com.eltator.vanilla.template.adapter.view;

import androidx.databinding.ViewDataBinding;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter;
import com.eltator.vanilla.databinding.ItemTemplateCaptionEditBinding;

import app.core.VideoUtils;
import app.template.adapter.listener.CaptionCheckListener;
import app.template.edit.model.TemplateClip;

import java.text.DecimalFormat;

public final class TemplateCaptionEditAdapter extends BaseBindingRecyclerViewAdapter {
    /**
     * Always two decimals with at least one integer digit, so 0.5 becomes "0.50".
     */
    public final DecimalFormat durationFormat = new DecimalFormat("#0.00");

    @Override
    public void bindData(ViewDataBinding binding, int position) {
        ItemTemplateCaptionEditBinding bind = (ItemTemplateCaptionEditBinding) binding;
        selectedCount = items.size();
        if (items != null) {
            TemplateClip temp = (TemplateClip) items.get(position);
            if (temp != null) {
                Clip clip = temp.getClip();
                // Every item's clip must be a Caption, or this cast throws ClassCastException.
                Caption caption = (Caption) clip;

                bind.hintView.setText(caption.getText());
                // Position 0 gets the number 1, so rows read "caption 1", "caption 2" and so on in
                // the app's language.
                bind.valueView.setText(bind.getRoot().getContext().getString(R.string.caption) + " " + (position + 1));

                // Start and end are divided by one million to get seconds: start 1,000,000 and end
                // 3,500,000 give 2.5, shown as "2.50s".
                bind.labelView.setText(durationFormat.format((double) (caption.getEnd() - caption.getStart()) / 1000000) + "s");

                // Cleared first so that setChecked on a recycled row does not fire the listener
                // left from its earlier item.
                bind.toggleSwitch.setOnCheckedChangeListener(null);
                bind.toggleSwitch.setChecked(temp.isEnabled());
                bind.valueView.setSelected(temp.isEnabled());
                bind.toggleSwitch.setOnCheckedChangeListener(new CaptionCheckListener(temp, this, clip, bind));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_template_caption_edit;
    }

    public int selectedCount;
    /**
     * Both texts are read once, when the adapter is built, from the application context held by
     * VideoUtils.
     */
    public final String enableText = VideoUtils.sAppContext.getString(R.string.set_caption_enable);
    public final String disableText = VideoUtils.sAppContext.getString(R.string.set_caption_disable);
}
