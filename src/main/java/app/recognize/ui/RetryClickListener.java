/*
 * Handles a tap on the retry button: notifies the holder's callback if one is set, switches the
 * message text and hides the button.
 */
package app.recognize.ui;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final RecognizeViewHolder holder;


    @Override
    public final void onClick(android.view.View view) {
        RecognizeViewHolder holder = this.holder;
        RecognizeViewHolder.RetryCallback callback = holder.retryCallback;
        // The callback runs before the text is replaced, so any text it sets is overwritten here.
        if (callback != null) callback.onRetry();
        TextView contentView = holder.contentView;
        contentView.setText(contentView.getResources().getString(2131821307));
        holder.retryView.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public RetryClickListener(RecognizeViewHolder recognizeViewHolder) {
        this.holder = recognizeViewHolder;
    }
}
