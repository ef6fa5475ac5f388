/*
 * Drives a CollectionConfirmListener against a popup that is really showing, so that its dismissal
 * can be observed. A listener records which collection it is handed. The same confirm listener is
 * clicked twice, first with the input empty and then after a name is typed. After each click the
 * test checks the toast, the selection, the collection's name and the popup's state.
 */
package app.draft.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Naming a favourites collection: an empty name is refused with a toast and the popup stays open;
 * a name is applied to the collection before the listener gets it, and the popup closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionConfirmListenerTest {

    @Test
    public void emptyNameIsRefusedAndNameIsApplied() {
        // A fully set-up activity provides the context and the window that the popup is shown
        // over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        CollectionPopup popup = new CollectionPopup(activity);
        // The popup's window is replaced by one shown at the anchor, so isShowing reflects whether
        // the listener dismissed it.
        popup.popupWindow = new PopupWindow(new View(activity), 10, 10);
        popup.popupWindow.showAtLocation(anchor, 0, 0, 0);
        FavorCollection[] selected = new FavorCollection[1];
        // Only the selection callback records anything; onNameConfirmed is left empty.
        popup.listener = new OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
            }

            @Override
            public void onCollectionSelected(FavorCollection favorCollection) {
                selected[0] = favorCollection;
            }
        };
        EditText input = new EditText(activity);
        // The collection starts named old, so the test can see whether a click renamed it.
        FavorCollection collection = new FavorCollection("7", "old", 2, 0, 0);
        CollectionConfirmListener listener = new CollectionConfirmListener(popup, input, collection);

        // With the input still empty, the click only shows the toast and changes nothing else.
        listener.onClick(input);
        assertEquals(activity.getString(R.string.error_name_empty), ShadowToast.getTextOfLatestToast());
        assertNull(selected[0]);
        assertTrue(popup.popupWindow.isShowing());
        assertEquals("old", collection.getResourceName());

        input.setText("trips");
        listener.onClick(input);
        // The listener receives the very collection given to the constructor, already renamed.
        assertEquals(collection, selected[0]);
        assertEquals("trips", collection.getResourceName());
        assertFalse(popup.popupWindow.isShowing());
    }
}
