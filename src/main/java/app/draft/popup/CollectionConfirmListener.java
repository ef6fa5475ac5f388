/*
 * Confirm handler for a collection name dialog: when the popup has a listener, it copies the typed
 * text into the FavorCollection and hands that same object back before closing, so the caller
 * receives the renamed collection.
 */
package app.draft.popup;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

// Renames the collection to the entered name and reports it, or just closes without a listener.
public final class CollectionConfirmListener implements View.OnClickListener {
    public final CollectionPopup popup;
    public final EditText input;
    public final FavorCollection collection;

    public CollectionConfirmListener(CollectionPopup popup, EditText input, FavorCollection collection) {
        this.popup = popup;
        this.input=input;
        this.collection=collection;
    }

    @Override
    public final void onClick(View view) {
        CollectionPopup collectionPopup = this.popup;
        EditText input2 = this.input;
        FavorCollection collection2 = this.collection;
        // With no listener, the input is never read or checked.
        if (collectionPopup.listener != null) {
            String obj = input2.getText().toString();
            // An empty string shows the error toast and leaves both the collection and the window
            // untouched, so the user can retype.
            if (obj.isEmpty()) {
                    Toast.makeText(input2.getContext(), R.string.error_name_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The name is set before the callback, so onCollectionSelected already sees the
                // new resource name.
                collection2.setResourceName(obj);
                collectionPopup.listener.onCollectionSelected(collection2);
                collectionPopup.popupWindow.dismiss();
            }
        } else {
            collectionPopup.popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
