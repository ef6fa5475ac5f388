/*
 * Menu entry that reports a text click on the Sub grade channel and then opens the caption editor
 * for the tapped clip, with editorContext as the presenter. Unlike SubtitleEditMenuItem, it never
 * checks for the preview menu.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class SubtitleMenuItemB extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public SubtitleMenuItemB(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231144;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820765);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // Reported before the casts below, so the click is logged even when the clip is not a
        // Caption and the cast throws.
        VideoUtilsKt.reportWordTextClick(GradeChannel.Sub);

        ((VideoEditSubtitlePresenter)editorSession).showCaptionEditor((Caption)clip, true, editorContext);
    }
}
