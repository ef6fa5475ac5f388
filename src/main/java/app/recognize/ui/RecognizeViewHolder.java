/*
 * Binds the recognize panel's icon, message and retry views and drives their states. startLoading
 * plays an animated icon and hides the panel a second later. onRetry shows a retry button whose
 * tap calls retryCallback.
 */
package app.recognize.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

public final class RecognizeViewHolder {

    public final ViewGroup container;
    public SimpleDraweeView iconView;

    public TextView contentView;

    public TextView retryView;
    /**
     * Set from outside; when null, tapping retry only updates the text and hides the button.
     */
    public RetryCallback retryCallback;

    public interface RetryCallback {
        void onRetry();
    }

    public RecognizeViewHolder(ViewGroup viewGroup) {
        this.container = viewGroup;
        View findViewById = viewGroup.findViewById(R.id.ivAnim);
        this.iconView = (SimpleDraweeView) findViewById;
        View findViewById2 = viewGroup.findViewById(R.id.tvContent);
        this.contentView = (TextView) findViewById2;
        View findViewById3 = viewGroup.findViewById(R.id.retry);
        this.retryView = (TextView) findViewById3;
        // The panel starts hidden and swallows all touches, so views behind it get none while it
        // is shown.
        viewGroup.setVisibility(View.GONE);
        viewGroup.setOnTouchListener(TouchConsumer.INSTANCE);
    }

    public final void onRetry() {
        TextView textView = this.contentView;
        textView.setText(textView.getResources().getString(2131821044));
        this.retryView.setVisibility(View.VISIBLE);
        this.retryView.setOnClickListener(new RetryClickListener(this));
    }

    public final void startLoading() {
        AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setUri("res://" + this.iconView.getContext().getPackageName() + "/2131755012").setAutoPlayAnimations(true).build();
        this.iconView.setController(build);
        TextView textView = this.contentView;
        textView.setText(textView.getResources().getString(2131821315));
        this.contentView.postDelayed(new HideIconRunnable(this), 1000L);
    }
}
