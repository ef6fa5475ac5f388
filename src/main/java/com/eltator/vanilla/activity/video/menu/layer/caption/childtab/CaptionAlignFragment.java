/*
 * Edits a caption's layout settings: text direction and alignment through two radio groups, and
 * bold and italic through two checkboxes. onCreateView binds the views with ButterKnife and copies
 * the caption's current values into them. Only after that are the listeners attached, so setting
 * the initial state does not trigger them and does not write back to the caption.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;

import caption.style.layer.LayerMarker;
import app.caption.style.listeners.CaptionAlignListener;
import app.caption.style.listeners.CaptionVerticalListener;
import app.caption.style.listeners.BoldCaptionListener;
import app.caption.style.listeners.ItalicCaptionListener;

public class CaptionAlignFragment extends CaptionStyleChildTabFragment {
    @BindView(2131296567)
    public RadioGroup mDirectionRadio;

    @BindView(2131296347)
    public RadioGroup mAlignRadio;

    @BindView(2131296391)
    public CheckBox mBoldCheck;

    @BindView(2131296805)
    public CheckBox mItalicCheck;

    /**
     * The caption and marker go to the base tab fragment, which exposes the caption used by
     * initViews.
     */
    public CaptionAlignFragment(@NonNull Caption caption, @NonNull LayerMarker layerMarker) {
        super(caption, layerMarker);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493091, container, false);
        ButterKnife.bind(this, view);
        initViews();

        mDirectionRadio.setOnCheckedChangeListener(new CaptionVerticalListener(this));
        mAlignRadio.setOnCheckedChangeListener(new CaptionAlignListener(this));
        mBoldCheck.setOnCheckedChangeListener(new BoldCaptionListener(this));
        mItalicCheck.setOnCheckedChangeListener(new ItalicCaptionListener(this));

        return view;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        // Picks one of the two direction buttons depending on whether the caption is vertical.
        mDirectionRadio.check(caption.isVertical() ? 2131296568 : 2131296566);

        // Align types 0, 1 and 2 each check one button; any other value leaves the group as it is.
        switch (caption.getAlignType()) {
            case 0:
                mAlignRadio.check(2131296346);
                break;
            case 1:
                mAlignRadio.check(2131296345);
                break;
            case 2:
                mAlignRadio.check(2131296348);
        }

        mBoldCheck.setChecked(caption.isBold());
        mItalicCheck.setChecked(caption.isItalic());
    }
}
