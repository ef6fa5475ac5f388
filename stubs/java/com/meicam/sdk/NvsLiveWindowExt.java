// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The view a timeline is shown in. The stand-in draws nothing into it. */
public class NvsLiveWindowExt extends TextureView {
    /** The timeline connected to this window by NvsStreamingContext. */
    NvsTimeline timeline;
    private int fillMode;
    private final float[] backgroundColor = {0, 0, 0};

    public NvsLiveWindowExt(Context context) {
        super(context);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** The frame the window shows now; the stand-in draws nothing, so it is what the view holds. */
    public android.graphics.Bitmap takeScreenshot() {
        return getBitmap();
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setBackgroundColor(float r, float g, float b) {
        backgroundColor[0] = r;
        backgroundColor[1] = g;
        backgroundColor[2] = b;
    }
}
