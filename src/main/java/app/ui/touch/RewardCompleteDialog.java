package app.ui.touch;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.ui.misc.dialog.PopupDialog;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dialog displayed when a reward operation completes.
 * It tracks analytics, sets up the dialog UI, and defines click listeners.
 * The reward URL is opened upon claiming the reward; the channel is optional
 * and only used for analytics. Coroutines run in the hosting activity's lifecycle scope.
 */
public final class RewardCompleteDialog extends PopupDialog implements CoroutineScope {

    public final String rewardUrl;
    public String channel;
    public final LifecycleCoroutineScope scope;

    public RewardCompleteDialog(AppCompatActivity activity, String rewardUrl, String channel) {
        super(activity, null, 2);
        this.rewardUrl = rewardUrl;
        this.channel = channel;

        Lifecycle lifecycle = activity.getLifecycle();
        // This is bound to the activity's lifecycle, not the dialog's, so coroutines launched on
        // this dialog end when the activity is destroyed, not on dismiss.
        this.scope = LifecycleKt.getCoroutineScope(lifecycle);

        // Configure the dialog builder properties
        Builder builder = this.builder;
        builder.gravity = Gravity.CENTER;
        builder.cancelable = false;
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
            // A null channel skips this event, the claim click event and the award event.
            TrackerHub.INSTANCE.trackValues("Auto_Activity_Complete", analyticsMap);
        }

        setContentView(2131492958);

        // Set up the close button and expand its click area
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new RewardDialogDismissClick(this));
        // Posted so the task runs once the button is attached and laid out, with its own task
        // class and the same 3.0f factor.
        closeButton.post(new ExpandClickArea(closeButton, 3.0f));

        // Set click listener on claim button
        TextView claimButton = (TextView) findViewById(R.id.tv_claim);
        claimButton.setOnClickListener(new RewardClaimClick(this));
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Delegating the context lets the dialog itself serve as the CoroutineScope that the claim
        // click launches into.
        return scope.getCoroutineContext();
    }
}
