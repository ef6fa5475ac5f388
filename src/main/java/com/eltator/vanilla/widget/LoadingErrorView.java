package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shown in place of content that failed to load: a message and a retry button.
 */
public class LoadingErrorView extends FrameLayout {

    private final View retryButton;

    public LoadingErrorView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_error_view, this, true);
        retryButton = findViewById(R.id.loading_error_retry);
    }

    /**
     * The block runs on each tap of the retry button; a later call replaces it.
     */
    public void setRetryClickListener(@NonNull Function0<Unit> retry) {
        retryButton.setOnClickListener(v -> {
            retry.invoke();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
