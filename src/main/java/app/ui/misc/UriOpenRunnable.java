/*
 * When run, opens a URI in whichever activity handles a view intent for it, using the captured
 * context, so the launch can be deferred; the caller learns nothing of the outcome.
 */
package app.ui.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UriOpenRunnable implements Runnable {
    public final Uri uri;
    public final Context context;

    public UriOpenRunnable(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final void run() {
        Uri uri = this.uri;
        Context context = this.context;

        // a failure to open the link is swallowed
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Throwable th) {
        }
    }
}
