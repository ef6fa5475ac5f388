/*
 * Binds the category screen's views: it stores the title view on the activity and makes the close
 * frame finish the activity. The container is checked for existence and type but is not kept.
 * Every lookup is required and throws if the id is absent.
 */
package com.eltator.vanilla.activity.music.library;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.navigation.ui.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicCategoryDetailActivity_ViewBinding implements Unbinder {
    public View closeView;

    @UiThread
    public MusicCategoryDetailActivity_ViewBinding(final MusicCategoryDetailActivity activity, View source) {
        View closeClose = Utils.findRequiredView(source, 2131296666, "field 'flClose' and method 'onViewClicked'");
        FrameLayout flClose = Utils.castView(closeClose, 2131296666, "field 'flClose'", FrameLayout.class);
        this.closeView = closeClose;

        // The debouncing listener drops repeat taps that arrive before the first one has been
        // handled, so finish is not queued twice. Calling the activity's finish also plays its
        // exit transition.
        this.closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.finish();
            }
        });

        activity.tvTitle = Utils.castView(Utils.findRequiredView(source, 2131297618, "field 'tvTitle'"), 2131297618,
                "field 'tvTitle'", TextView.class);
        FrameLayout container = Utils.castView(Utils.findRequiredView(source, R.id.container, "field 'container'"), R.id.container,
                "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}
