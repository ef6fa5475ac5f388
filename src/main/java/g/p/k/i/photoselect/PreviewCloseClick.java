/*
 * Closes the image preview. If the view model's select-already flag is true, it removes the
 * fragment tagged "preview" and resets the flag. Otherwise it finishes the activity with its exit
 * transition.
 */
package g.p.k.i.photoselect;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewCloseClick implements View.OnClickListener {
    public final PhotoAlbumActivity activity;

    public PreviewCloseClick(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Comparing with areEqual against true treats a null flag like false, which leads to
        // finishing the activity.
        if (Intrinsics.areEqual(activity.getViewModel().getSelectAlreadyField().get(), true)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("preview");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // If no fragment has that tag, an empty transaction is still committed and the flag is
            // still cleared.
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.commit();
            activity.getViewModel().getSelectAlreadyField().set(false);
        } else {
            activity.finishAfterTransition();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
