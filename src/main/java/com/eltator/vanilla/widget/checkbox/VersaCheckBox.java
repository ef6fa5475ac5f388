/*
 * Image button that flips its checked state on each click once a listener is set, passing the
 * result to a single listener. toggle routes through setChecked, so clicks and direct calls both
 * notify.
 */
package com.eltator.vanilla.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.widget.image.CheckableImageButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 点击自动改变选中状态的按钮
 */
public final class VersaCheckBox extends CheckableImageButton {

    private OnCheckedChangeListener onCheckedChangeListener;

    public VersaCheckBox(@NotNull Context context) {
        this(context, null);
    }

    public VersaCheckBox(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Notifies on every call, even when the value is unchanged, passing the state read back
        // after super.
        super.setChecked(checked);

        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(isChecked());
        }
    }

    public final void setOnCheckChangeListener(@Nullable OnCheckedChangeListener listener) {
        // A null listener is ignored, leaving any earlier listener and click handler in place; the
        // click handler is installed only here.
        if (listener == null) {
            return;
        }

        onCheckedChangeListener = listener;
        setOnClickListener(v -> {
            toggle();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
