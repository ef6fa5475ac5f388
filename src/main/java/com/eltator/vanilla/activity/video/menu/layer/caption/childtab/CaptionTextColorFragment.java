/*
 * Shows caption text color choices and an opacity seek bar for the fragment's caption.
 * onCreateView wraps the picker's adapter with a head item and attaches a
 * CaptionTextColorListener. It also hooks the seek bar so that opacity changes rebuild the color
 * with a new alpha and send it to the layer callback. initViews and loadData both fill the views
 * from the caption, but they treat a missing color differently.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.HeadRecyclerViewAdapter;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;
import app.caption.style.listeners.CaptionTextColorListener;
import caption.style.layer.LayerMarker;
import caption.style.layer.CaptionStyleLayer.Callback;

public class CaptionTextColorFragment extends CaptionStyleChildTabFragment {
    public static final int defaultIndex = 0;

    @BindView(2131297274)
    public BaseSeekBar mOpacitySeekBar;
    @BindView(2131296499)
    public ColorUncheckablePicker mColorPickerView;

    public CaptionTextColorFragment(@NonNull Caption captionLayerModel, @NonNull LayerMarker styleCallBack) {
        super(captionLayerModel, styleCallBack);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_caption_color, container, false);
        ButterKnife.bind(this, root);

        // initAdapter receives the listener, and its adapter is wrapped with
        // item_head_caption_text_color as the head layout.
        HeadRecyclerViewAdapter adapter = new HeadRecyclerViewAdapter(mColorPickerView.initAdapter(new CaptionTextColorListener(this)), R.layout.item_head_caption_text_color);

        mColorPickerView.setAdapter(adapter);

        mOpacitySeekBar.addOnSeekValueChangedListener(new SeekListener() {
            @Override
            public void onSeekChanged(float value, float originalValue, SeekSource source) {
                // A caption without a text color takes white as its base, and the picker is
                // checked on white to match.
                Integer textColor = caption.getTextColor();
                if (textColor == null) {
                    mColorPickerView.setCurrentCheckColor(Color.WHITE);
                    textColor = Color.WHITE;
                }
                // The cast applies to value before the multiply, mapping 0–100 to 0–255 with
                // integer division. For example, 50 gives 12750 / 100 = 127, and 100 gives 255.
                int alpha = (int) value * 255 / 100;
                // Only alpha changes, while red, green and blue come from the current color.
                textColor = Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));

                ((Callback) callback).onTextColorChanged(textColor, source == SeekSource.UP_OR_CANCAL);
            }
        });
        initViews();
        return root;
    }

    @Override
    public void loadData() {
        // A null color leaves the picker unchecked and the seek bar at 100. Otherwise the picker
        // gets the opaque color and the bar shows its alpha.
        Integer textColor = caption.getTextColor();
        int alpha = 255;
        if (textColor == null) {
            mColorPickerView.setCurrentCheckColor(null);
        } else {
            // Color.BLACK is 0xFF000000, so the OR forces full alpha on the picker's check color.
            mColorPickerView.setCurrentCheckColor(Color.BLACK | textColor);
            alpha = Color.alpha(textColor);
        }
        // Converts a 0–255 alpha back to percent, for example 128 * 100 / 255 = 50.
        mOpacitySeekBar.setDisplayValue(alpha * 100 / 255, false);
    }

    @Override
    public void initViews() {
        Integer textColor = caption.getTextColor();
        // Unlike loadData, a null color here checks white in the picker, which matches the
        // fallback the seek listener uses.
        if (textColor == null) {
            mOpacitySeekBar.setDisplayValue(100, false);
            mOpacitySeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);
            mColorPickerView.setCurrentCheckColor(Color.WHITE);
        } else {
            int alpha = Color.alpha(textColor);
            mOpacitySeekBar.setDisplayValue(alpha * 100 / 255, false);
            mOpacitySeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);
            mColorPickerView.setCurrentCheckColor(Color.BLACK | textColor);
        }
    }
}
