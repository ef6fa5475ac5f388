/*
 * Opens the stored URI with a VIEW intent started from the stored context when run.
 */
package app.web.insets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;


public final class OpenUrlRunnable implements Runnable {
    public final Context context;
    public final Uri uri;

    public OpenUrlRunnable(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // Catching Throwable covers both a missing handler app and any other failure while
            // starting the activity.
            this.context.startActivity(new Intent("android.intent.action.VIEW", this.uri));
        } catch (Throwable e) {
            // a link that cannot be opened is ignored
        }
    }
}
