/*
 * Reports a label add click for the Sub grade channel, then shows a StickerLayer through the layer
 * manager. Unlike the other items, it reads its name from the application-wide context in
 * VideoUtils rather than the item's own context. That name is the first argument of the new layer.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.core.VideoUtils;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;
import app.sticker.layer.StickerLayer;

public class TextMenuItem extends MenuItemBase {

    public TextMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231300;
    }

    @Override
    public String getName() {
        return VideoUtils.appContext.getString(2131820580);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        VideoUtilsKt.reportLabelAddClick(GradeChannel.Sub);

        layerManager.showLayer(
            new StickerLayer(getName(),  layerManager,   layerManager.presenter,  layerManager.actionListener));
    }
}
