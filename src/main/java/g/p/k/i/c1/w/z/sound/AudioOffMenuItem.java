/*
 * On click it reports a matting import event with false. It then asks the editor session, cast to
 * VideoEditSubtitlePresenter, to open the mask material picker. Its icon and label come from
 * resource ids, and it inherits grade 2 from MenuItemBase.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.stat.event.EventReports;

public class AudioOffMenuItem extends MenuItemBase {

    public AudioOffMenuItem(final Context context, final ToolEnvironment menuOp) {
        super(context, menuOp
        );
    }

    @Override
    public int getIconResource() {
        return 2131231270;
    }

    @Override
    public String getName() {
        return context.getString(2131821086);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        EventReports.Events.reportMattingImport(false);
        ((VideoEditSubtitlePresenter) editorSession).openMaskMaterialPicker();
    }
}
