/*
 * Callback type that receives a PopupWindowHelper to act on.
 */
package app.activity.action;

import ui.popup.PopupWindowHelper;

public interface ResultHandler {
    void handle(PopupWindowHelper popupWindowHelper);
}
