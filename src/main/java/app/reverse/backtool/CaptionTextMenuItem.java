/*
 * Animated menu entry that replaces the base click interception. It looks up the editor's current
 * tracking pair and, if the tracked item's origin clip is a Caption, opens the caption editor for
 * that caption.
 */
package app.reverse.backtool;

import android.content.Context;
import android.util.Pair;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.R;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;

public class CaptionTextMenuItem extends AnimatedMenuItem {
    public CaptionTextMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public int getIconResource() {
        return R.drawable.caption_text;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.caption_text);
    }

    @Override
    public String getStartPointName() {
        return "";
    }
    @Override
    public boolean shouldInterceptClick(Clip clip, MenuItemListener menuItemListener) {
        // The pair or its second item may be null, and an origin clip that is not a Caption is
        // treated the same as none, so the editor opens only for a real Caption.
        Pair pair = editorContext.getTrackingPair();
        Object captionClip = null;
        Object second;
        if (pair != null && (second = pair.second) !=null) {
            captionClip = ((AbsTracking3DItem)second).getOriginClip();
        }
        if (!(captionClip instanceof Caption)) {
            captionClip = null;
        }
        // The editor session must be a VideoEditSubtitlePresenter here, or the cast throws
        // ClassCastException.
        if (captionClip != null) {
            ((VideoEditSubtitlePresenter) editorSession).showCaptionEditor((Caption) captionClip, true,editorContext);
        }
        // True is returned in every case, whatever clip is passed and whether or not the editor
        // opened.
        return true;
    }
}
