/*
 * Portrait recognition playback screen. It reads the AUTO_PLAY flag and, after the base setup,
 * adds a zero-height placehold_bottom view at the top of the root. On finish it suppresses the
 * exit animation and fires the shared finish callback.
 */
package com.eltator.vanilla.activity.video.tordevia.reco;

import android.view.View;
import android.view.ViewGroup;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.base.BaseRecoTordeViaActivity;

import g.p.k.i.c1.tordevia.callback.FinishCallback;

public class RecoPortraitTordeViaActivity extends BaseRecoTordeViaActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);

        // Unlike the landscape screen, the callback fires from finish rather than onDestroy, and
        // it is cleared so a repeated finish call does not fire it twice.
        if (sFinishListener != null) {
            sFinishListener.onFinish();
        }
        sFinishListener = null;
    }

    public static FinishCallback sFinishListener;

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        autoPlay = getIntent().getBooleanExtra("AUTO_PLAY", false);
    }

    @Override
    public void initPlayback() {
        super.initPlayback();

        ViewGroup root = findViewById(R.id.root);
        View hide = new View(this);
        hide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        hide.setId(R.id.placehold_bottom);
        root.addView(hide, 0);
    }
}
