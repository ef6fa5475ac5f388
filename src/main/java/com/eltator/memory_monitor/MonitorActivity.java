/*
 * Shows a text view and a button from activity_monitor and attaches a MonitorClickListener to the
 * button. performGc sets a busy label, disables the button, asks the runtime to collect garbage
 * twice and posts a GcRunnable to the handler one second later; it also runs once during onCreate.
 */
package com.eltator.memory_monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import com.eltator.vanilla.R;

import app.memory.monitor.GcRunnable;
import app.memory.monitor.MonitorClickListener;

public final class MonitorActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;

    public TextView memoryText;

    public Button gcButton;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity.
     */
    public final Handler handler = new Handler();

    //触发GC, 延迟一秒后刷新
    public final void performGc() {
        gcButton.setText("刷新中...");
        // Nothing in performGc enables the button again.
        gcButton.setEnabled(false);
        System.gc();
        Runtime.getRuntime().gc();
        handler.postDelayed(new GcRunnable(this), 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        View findViewById = findViewById(R.id.tv);
        memoryText = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.btn);
        gcButton = (Button) findViewById2;
        // performGc dereferences gcButton, so it must come after the view lookups; it runs here
        // once, before the click listener is attached.
        performGc();
        Button button = gcButton;
        button.setOnClickListener(new MonitorClickListener(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Sensors Data SDK's push tracking helper after the framework
        // has handled it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
