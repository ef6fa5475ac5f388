/*
 * Centered dialog with a transparent background whose content is built in onCreate. onCreate wraps
 * the inflated layout in a transparent FrameLayout sized to the screen width minus 110dp and
 * passes it to the overridden setContentView, which attaches touch handlers to root_layout and
 * confirm_widget.
 */
package app.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.VideoUtils;
import com.eltator.vanilla.R;

public final class CenterDialog extends Dialog {

    public View.OnClickListener clickListener;

    /**
     * Every view passed here must contain root_layout and confirm_widget, since both lookups are
     * dereferenced directly.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        view.findViewById(R.id.root_layout).setOnTouchListener(new DismissDialogAction(this));

        ((TextView)view.findViewById(R.id.confirm_widget)).setOnTouchListener(new DialogConfirmAction(this));
    }

    public CenterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        FrameLayout contentLayout = new FrameLayout(context);

        contentLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_view, contentLayout, false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        Window backgroundWindow = getWindow();
        if (backgroundWindow != null) {
            backgroundWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Touches outside the dialog do not cancel it; closing is left to the handlers attached in
        // setContentView.
        setCanceledOnTouchOutside(false);
        Context dialogContext = getContext();
        // Example: on a 1080px-wide screen where dpToPx turns 110dp into 330px, the content is
        // 750px wide.
        int screenWidth = VideoUtils.getScreenWidth(dialogContext) - VideoUtils.dpToPx(110.0f);
        contentLayout.addView(contentView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setContentView((View)contentLayout);
    }



}
