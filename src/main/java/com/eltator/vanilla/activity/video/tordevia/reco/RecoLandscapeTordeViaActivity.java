/*
 * Landscape recognition playback screen. It reads the AUTO_PLAY flag, pads the content container
 * by 100 dp on both sides, and on destroy notifies the shared finish callback once before clearing
 * it.
 */
package com.eltator.vanilla.activity.video.tordevia.reco;

import android.view.View;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.base.BaseRecoTordeViaActivity;

import app.core.VideoUtils;
import g.p.k.i.c1.tordevia.callback.FinishCallback;

public class RecoLandscapeTordeViaActivity extends BaseRecoTordeViaActivity {
    public View paddedView;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Public and static, so every instance shares it; onDestroy calls it and then sets it to null.
     */
    public static FinishCallback sFinishListener;

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // Read after the base extras, so this value, false when absent, replaces any autoPlay set
        // there.
        autoPlay = getIntent().getBooleanExtra("AUTO_PLAY", false);
    }

    @Override
    public void initPlayback() {
        super.initPlayback();

        paddedView = findViewById(R.id.ll_content);
        paddedView.setPadding(VideoUtils.dpToPx(100), 0, VideoUtils.dpToPx(100), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sFinishListener != null){
            sFinishListener.onFinish();
        }
        // Clearing it means a later destroy does not fire the same callback again.
        sFinishListener=null;
    }
}
