/*
 * Error panel that inflates its layout into itself, with a message text, an icon and a retry text
 * whose last two characters are recoloured. Clicking the retry text runs the block given to
 * setOnRetry, if any; the setters change the message, icon and retry visibility afterwards.
 */
package com.eltator.vanilla.widget.error;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NetErrorView extends LinearLayout {

    private TextView errorContentView;

    private TextView retryView;

    private ImageView icon;

    private Function0<Unit> onRetry;

    public NetErrorView(@NotNull Context context) {
        this(context, null);
    }

    public NetErrorView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflation happens in the constructor, so the view fields are set before any setter can
        // run.
        initView();
    }

    private void initView() {
        View content = LinearLayout.inflate(getContext(), 2131493200, this);
        errorContentView = content.findViewById(2131297700); // R.id.tv_no_net
        retryView = content.findViewById(2131297637); // R.id.tv_bottom
        icon = content.findViewById(2131296894); // R.id.iv_no_found
        String msg = retryView.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), 2131099749));
        // Spans the final two characters of the label taken from the layout, e.g. characters 4 and
        // 5 of a six-character label.
        spannableString.setSpan(colorSpan, msg.length() - 2, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        retryView.setText(spannableString);

        retryView.setOnClickListener(v -> {

            // Clicks before setOnRetry do nothing besides being tracked.
            if (onRetry != null) {
                onRetry.invoke();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public final void setErrorImage(@DrawableRes int resId) {
        icon.setImageResource(resId);
    }

    public final void setErrorMsg(@NotNull CharSequence msg) {
        errorContentView.setText(msg);
    }

    public final void setOnRetry(@NotNull Function0<Unit> block) {
        onRetry = block;
    }

    public final void setRetryIsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden retry text takes no space.
        retryView.setVisibility(visible ? VISIBLE : GONE);
    }
}
