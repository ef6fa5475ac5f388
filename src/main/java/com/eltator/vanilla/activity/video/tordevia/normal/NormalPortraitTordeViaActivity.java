/*
 * Portrait playback screen that closes without a transition animation. After the base playback
 * setup, it inserts a zero-height, full-width view with the placehold_bottom id as the first child
 * of the root.
 */
package com.eltator.vanilla.activity.video.tordevia.normal;

import android.view.View;
import android.view.ViewGroup;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;

public class NormalPortraitTordeViaActivity extends BaseTordeViaActivity {
    public static final int PADDING_NONE = 0;

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the default exit animation is replaced by none.
        overridePendingTransition(0, 0);
    }

    @Override
    public void initPlayback() {
        super.initPlayback();

        ViewGroup root = findViewById(R.id.root);
        View hide = new View(this);
        hide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PADDING_NONE));
        hide.setId(R.id.placehold_bottom);
        root.addView(hide, 0);
    }
}
