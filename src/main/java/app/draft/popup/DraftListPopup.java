/*
 * Keeps an AppCompatActivity and a listener for six draft list actions, each taking the affected
 * Draft.
 */
package app.draft.popup;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.draft.bean.Draft;
import ui.popup.PopupWindowHelper;

public final class DraftListPopup extends PopupWindowHelper {

    public DraftListActionListener listener;

    public final AppCompatActivity activity9;

    public DraftListPopup(AppCompatActivity activity9) {
        super(activity9);
        this.activity9=activity9;
    }

    /**
     * Each callback receives the Draft that the action applies to, and implementers must provide
     * all six.
     */
    public interface DraftListActionListener {
        void onDelete(Draft draft);

        void onRename(Draft draft);

        void onUseTemplate(Draft draft);

        void onCopy(Draft draft);

        void onEdit(Draft draft);

        void onShare(Draft draft);
    }

}
