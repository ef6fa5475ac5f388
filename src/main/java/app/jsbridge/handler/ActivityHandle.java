/*
 * Adapts an Activity to the auth bridge host. isFinished is true once release has cleared the
 * reference or the activity is finishing, and release drops the reference without finishing the
 * activity.
 */
package app.jsbridge.handler;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityHandle implements AuthBridgeHandler.ActivityHost {
        @Nullable
        public Activity activity;

        public ActivityHandle(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isFinished(){
            final Activity k = activity;
            return null == k || activity.isFinishing();
        }

        @Override
        public void release() {
            activity = null;
        }

    }
