/*
 * Keeps an activity's root content view sized to the part of the window that the soft keyboard
 * does not cover. A global layout listener compares the visible frame height with the last height
 * seen. When the height changes, it sets the content height and requests a new layout.
 */
package app.web.insets;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    public View contentView;
    public android.widget.FrameLayout.LayoutParams contentLayoutParams;
    public int previousHeight;

    public SoftKeyboardResizer(Activity activity) {
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The listener is registered before contentLayoutParams is assigned below, and it reads
        // that field only when a layout pass runs.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // shrink the content to the visible area while the soft keyboard is shown
                SoftKeyboardResizer resizer = SoftKeyboardResizer.this;
                Rect rect = new Rect();
                resizer.contentView.getWindowVisibleDisplayFrame(rect);
                int i4 = rect.bottom - rect.top;
                if (i4 != resizer.previousHeight) {
                    int rootHeight = resizer.contentView.getRootView().getHeight();
                    int height = rootHeight - i4;
                    // Example: with a root height of 2000 and a visible height of 1200, 800 is
                    // hidden. That is more than a quarter (500), so the content becomes 1200 tall.
                    // With 1800 visible, only 200 is hidden and the height stays 2000.
                    if (height > rootHeight / 4) {
                        resizer.contentLayoutParams.height = rootHeight - height;
                    } else {
                        resizer.contentLayoutParams.height = rootHeight;
                    }
                    resizer.contentView.requestLayout();
                    // Remembering the height makes later passes with the same frame do nothing, so
                    // requestLayout is not repeated.
                    resizer.previousHeight = i4;
                }
            }
        });
        this.contentLayoutParams = (android.widget.FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }
}
