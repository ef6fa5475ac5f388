/*
 * Reconfigures the selection box host each time the navigation destination changes: it picks the
 * half-box height, locks or unlocks the box, and shows or hides the bottom bar. The host comes
 * from the context given to the constructor. When that context is not a SelectionBoxController,
 * host is null, and every box call and bottom-bar check below then does nothing.
 */
package com.eltator.vanilla.activity.album.selection;

import android.content.Context;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;

import app.core.VideoUtils;
import app.log.AppLog;
import app.album.selection.SelectionBoxController;

public final class SelectionNavOb implements NavController.OnDestinationChangedListener {

    public final SelectionBoxController host;

    public SelectionNavOb(Context context) {
        host = (context instanceof SelectionBoxController) ? (SelectionBoxController) context : null;
    }

    @Override
    public void onDestinationChanged(NavController controller,
                                     NavDestination destination,
                                     Bundle arguments) {
        AppLog.infoAll("detailNav", destination.toString());
        // Mine and detail get a 70 dp half-box and every other destination gets 45 dp, converted
        // to pixels by dpToPx.
        if (destination.getId() == R.id.nav_mine || destination.getId() == R.id.detailFragment) {
            if (host != null)
                host.setHalfBoxHeight(VideoUtils.dpToPx(70));
        } else {
            if (host != null)
                host.setHalfBoxHeight(VideoUtils.dpToPx(45));
        }
        // Outside selection, detail and mine, the box is hidden before it is locked.
        if(destination.getId() == R.id.selectionFragment || destination.getId() == R.id.detailFragment || destination.getId() == R.id.nav_mine){
            if (host != null)
                host.setBoxLocked(false);
            if (host != null)
                host.refreshSelectView();
        }else{
            if (host != null)
                host.setHalfBoxShown(false);
            if (host != null)
                host.setBoxLocked(true);
        }

        // The instanceof test is false for a null host, so no separate null check is needed.
        if (destination.getId() == R.id.selectionFragment || destination.getId() == R.id.detailFragment || destination.getId() == R.id.detail2Fragment) {
            if (host instanceof MainActivity)
                ((MainActivity) host).setBottomBarVisible(true);
        } else {
            if (host instanceof MainActivity)
                ((MainActivity) host).setBottomBarVisible(false);
        }
    }
}
