/*
 * Splash screen with a skip countdown. onCreate binds the count-down TextView, shows the first
 * count and schedules the next tick on a main-looper Handler whose callback is a
 * SplashHandlerCallback holding this activity. Taps on the text are handled by
 * FinishClickListener.
 */
package com.eltator.vanilla.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.base.activity.BaseActivity;

import app.main.FinishClickListener;
import app.main.SplashHandlerCallback;

import kotlin.jvm.internal.Intrinsics;

public final class HuanTaSplashFor16thDecActivity extends BaseActivity {

    public TextView skipBtn;

    public static final int DEFAULT_VALUE = 0;
    public final Handler countDownHandler = new Handler(Looper.getMainLooper(), new SplashHandlerCallback(this));

    /**
     * Shows the current count and posts an empty message whose what is count - 1, one second
     * later. For example, count 4 shows "跳过 4" and posts what 3 after 1000 ms. skipBtn must
     * already be set; otherwise the method throws UninitializedPropertyAccessException.
     */
    public final void startCountDown(Handler handler, int count) {
        TextView textView = skipBtn;
        if (textView != null) {
            textView.setText(Intrinsics.stringPlus("跳过 ", Integer.valueOf(count)));
            handler.sendEmptyMessageDelayed(count - 1, 1000L);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("skipBtn");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_huanta_splash_16thsep);
        View findViewById = findViewById(R.id.tv_count_down);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_count_down)");
        skipBtn = (TextView) findViewById;
        startCountDown(countDownHandler, 4);
        TextView textView = skipBtn;
        if (textView != null) {
            textView.setOnClickListener(new FinishClickListener(this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("skipBtn");
            throw null;
        }
    }

}
