/*
 * Menu item contract on top of the op listener: build the view, handle clicks, and show the
 * selected and highlighted states.
 */
package app.editor.menu;

import android.view.View;

import com.eltator.vanilla.activity.video.op.IOpListener;

public interface MenuItemListener extends IOpListener {

	void setHighlighted(boolean highlighted);

	View createView();

	void onItemClicked();

	void setSelectedState(boolean selected);
}
