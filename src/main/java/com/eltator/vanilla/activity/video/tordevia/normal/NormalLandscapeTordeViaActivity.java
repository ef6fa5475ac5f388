/*
 * Landscape playback screen that runs the base playback setup and then pads the content container
 * by 100 dp on the left and right, leaving top and bottom unpadded.
 */
package com.eltator.vanilla.activity.video.tordevia.normal;

import android.view.View;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;

import app.core.VideoUtils;

public class NormalLandscapeTordeViaActivity extends BaseTordeViaActivity {
    public static final int PADDING_NONE = 0;
    public View paddedView;

    @Override
    public void initPlayback() {
        super.initPlayback();

        paddedView = findViewById(R.id.ll_content);
        paddedView.setPadding(VideoUtils.dpToPx(100), PADDING_NONE, VideoUtils.dpToPx(100), PADDING_NONE);
    }
}
