package app.ui.touch;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.ui.misc.dialog.PopupDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog displayed when an assistance (help) operation completes.
 * It tracks analytics, sets up the dialog UI, and defines click listeners.
 * The activity URL is opened when the share button is clicked; the channel
 * is optional and only used for analytics.
 */
public final class AssistCompleteDialog extends PopupDialog {

    public final String activityUrl;
    public final String channel;

    public AssistCompleteDialog(AppCompatActivity activity, String activityUrl, String channel) {
        super(activity, null, 2);
        this.activityUrl = activityUrl;
        this.channel = channel;

        // Configure the dialog builder properties
        Builder builder = this.builder;
        builder.gravity = Gravity.CENTER;
        // Outside touches do not close it, so the close and share buttons are the ways out.
        builder.cancelable = false;
        // Dims what lies behind by half, on a 0 to 1 scale.
        builder.dimAmount = 0.5f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track dialog creation event if channel is provided
        String channel = this.channel;
        Map<String, String> analyticsMap;
        if (channel != null) {
            analyticsMap = new HashMap<>();
            analyticsMap.put("channel", channel);
            // A null channel skips this event and both click events, but the share click still
            // writes the banner source.
            TrackerHub.INSTANCE.trackValues("Auto_Activity_Assist_Complete", analyticsMap);
        }

        setContentView(2131492957);

        // Set up the close button and expand its click area
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new DialogDismissClick(this));
        // Posted so the task runs once the button is attached and laid out; 3.0f is the factor
        // handed to the task.
        closeButton.post(new ExpandClickAreaTask(closeButton, 3.0f));

        // Set click listener on share button
        TextView shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(new AssistCompleteShareClick(this));
    }
}
