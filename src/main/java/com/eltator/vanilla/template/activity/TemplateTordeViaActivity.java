package com.eltator.vanilla.template.activity;

import com.eltator.library.recognize.seg.SegManager;
import com.eltator.vanilla.activity.video.tordevia.reco.RecoLandscapeTordeViaActivity;

import java.util.concurrent.ConcurrentHashMap;

public final class TemplateTordeViaActivity extends RecoLandscapeTordeViaActivity {

    /**
     * Makes sure the shared SegManager exists before the player starts. The hand-off statics of
     * BaseTordeViaActivity and BaseRecoTordeViaActivity are left alone: they are read after this
     * constructor runs.
     */
    public TemplateTordeViaActivity() {
        new ConcurrentHashMap<>();
        SegManager.Companion.getInstance();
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
