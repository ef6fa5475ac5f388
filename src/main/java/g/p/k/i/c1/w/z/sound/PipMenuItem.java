/*
 * Reports a PIP import click for the Sub grade channel, then asks the editor session, cast to
 * VideoEditSubtitlePresenter, to open the material picker. Its start point name is AddPIP. The
 * icon and label come from resource ids.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.GradeChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public class PipMenuItem extends MenuItemBase {

    public PipMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231341;
    }

    @Override
    public String getName() {
        return context.getString(2131821564);
    }

    @Override
    public String getStartPointName() {
        return "AddPIP";
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        VideoUtilsKt.reportPipImportClick(GradeChannel.Sub);
        ((VideoEditSubtitlePresenter) editorSession).openMaterialPicker();
    }
}
