package com.eltator.vanilla.template.activity;

import com.eltator.library.recognize.seg.SegManager;
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;
import com.eltator.vanilla.activity.video.tordevia.base.BaseRecoTordeViaActivity;
import com.eltator.vanilla.activity.video.tordevia.reco.RecoLandscapeTordeViaActivity;

import app.support.async.CoroutineUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class TemplateTordeViaActivity extends RecoLandscapeTordeViaActivity {

    /**
     * Resets static state in BaseTordeViaActivity and BaseRecoTordeViaActivity on every
     * construction, so a previous screen's values do not carry over.
     */
    public TemplateTordeViaActivity() {
        CoroutineUtils.init();
        new ConcurrentHashMap<>();
        SegManager.Companion.getInstance();
        BaseTordeViaActivity.pendingData = null;
        BaseRecoTordeViaActivity.startTime = 0L;
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // Read after super so it overrides autoPlay; defaults to false when the extra is absent.
        autoPlay = getIntent().getBooleanExtra("AUTO_PLAY", false);
    }

    @Override
    public void attachAndLink() {
        // Only attaches the texture view, replacing the parent's step.
        textureView.attach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
