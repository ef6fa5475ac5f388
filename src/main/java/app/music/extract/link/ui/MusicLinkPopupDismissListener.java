/*
 * Runs when the link popup closes. It resets the window alpha, detaches the cover image's
 * controller and forgets the holder's popup window.
 */
package app.music.extract.link.ui;

import android.widget.PopupWindow;

import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MusicLinkPopupDismissListener implements PopupWindow.OnDismissListener {
    
    public final MusicLinkPopupHolder popupHolder;
    
    public final SimpleDraweeView coverView;
    
    @Override
    public final void onDismiss() {
        MusicLinkPopupHolder popupHolder = this.popupHolder;
        DraweeView coverView = this.coverView;

		// 恢复窗口透明度
		popupHolder.setWindowAlpha(1F);
		// 释放图片
		coverView.setController(null);
		// MusicLinkDismissListener reads this field, so a new popup must be assigned before that
		// listener runs again.
		popupHolder.popupWindow = null;
    }
    
    public MusicLinkPopupDismissListener(MusicLinkPopupHolder popupHolder, SimpleDraweeView coverView) {
        this.popupHolder = popupHolder;
        this.coverView = coverView;
    }
    
}
