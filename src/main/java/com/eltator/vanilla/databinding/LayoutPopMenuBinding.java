/*
 * Wraps a pop-up menu layout rooted in a TouchDecorView and exposes a ConstraintLayout container,
 * two ToolView buttons and a title TextView. The constructor takes its views in a fixed positional
 * order and stores them in final fields. getRoot returns the TouchDecorView passed first.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.widget.TouchDecorView;

public final class LayoutPopMenuBinding implements ViewBinding {
    @NonNull
    public final TouchDecorView root;

    @NonNull
    public final ConstraintLayout bottom;

    @NonNull
    public final ToolView cancel;

    @NonNull
    public final ToolView confirm;

    @NonNull
    public final TextView title;

    public LayoutPopMenuBinding(@NonNull TouchDecorView rootView, @NonNull ConstraintLayout container, @NonNull ToolView firstToolView, @NonNull FrameLayout firstToolWrapper, @NonNull ToolView secondToolView, @NonNull TextView textView, @NonNull FrameLayout secondToolWrapper, @NonNull FrameLayout thirdToolWrapper, @NonNull FrameLayout fourthToolWrapper) {
        this.root = rootView;
        this.bottom = container;
        // cancel comes from the third argument and confirm from the fifth, with a FrameLayout in
        // between; callers that swap these arguments also swap the two buttons.
        this.cancel = firstToolView;
        this.confirm = secondToolView;
        this.title = textView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
