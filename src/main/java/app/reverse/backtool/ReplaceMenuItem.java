/*
 * Menu entry that hands the tapped clip to the replace presenter's picker. It keeps its own copy
 * of the constructor's Context for the label lookup. Its start-point name is its localized label
 * rather than a fixed string.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.replace.ReplaceInvalidClipPresenter;

import java.util.Objects;

import app.util.StringHelpers;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import tool.item.ToolEnvironment;

public final class ReplaceMenuItem extends AnimatedMenuItem {
    /**
     * Set once in the constructor from the same Context given to the base class, and read only by
     * getName.
     */
    public final Context itemContext;

    @Override
    public String getName() {
        return StringHelpers.getStringResource(this.itemContext, 2131821330, "context.resources.getString(R.string.replace)");
    }

    @Override
    public String getStartPointName() {
        // Because this returns the localized label, the value follows the device language.
        return getName();
    }

    @Override
    public int getIconResource() {
        return 2131231336;
    }

    public ReplaceMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
        this.itemContext = context;
    }

    @Override
    public void onMenuClicked(Clip clip) {
        // editorSession must be a VideoEditSubtitlePresenter whose replacePresenter is a
        // ReplaceInvalidClipPresenter; otherwise a cast throws ClassCastException.
        ReplaceInvalidClipPresenter replacePresenter = (ReplaceInvalidClipPresenter) ((VideoEditSubtitlePresenter) this.editorSession).replacePresenter;
        // A null replace presenter throws NullPointerException here, before the picker is
        // launched.
        Objects.requireNonNull(replacePresenter);
        replacePresenter.launchReplacePicker(clip);
    }
}
