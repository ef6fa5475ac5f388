/*
 * Base for the aspect-ratio menu items, where each subclass passes a fixed ratio. A click marks
 * that subclass as checked in the menu selection and runs a synced ChangeSizeByRatioAction with
 * the ratio. After record changes, onOpChanged selects the item view when the record's size rate
 * equals the ratio.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;

import app.util.StringHelpers;
import app.video.edit.action.ChangeSizeByRatioAction;
import app.main.feature.editor.video.menu.MenuToolEnvironment;
import tool.item.ToolEnvironment;

import java.util.List;

public abstract class ProportionMenuItem extends MenuItemBase {

    /**
     * Set once by the subclass constructor. The same value is sent to ChangeSizeByRatioAction and
     * compared with == against record size rates.
     */
    public float ratio;

    public ProportionMenuItem(Context context, ToolEnvironment toolEnv
            , float ratio, String stat) {
        super(context, toolEnv
        );
        this.ratio = ratio;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        ((MenuToolEnvironment) layerArgs).menuSelection.setChecked(getClass(), true);

        editorContext.syncController.runSynced(new ChangeSizeByRatioAction(editorContext, ratio));
    }

    @Override
    public View createView() {
        ViewGroup viewGroup = (ViewGroup) super.createView();
        TextView tv_name =
            viewGroup.findViewById(R.id.tv_name);
        tv_name
            .setTextColor(context.getResources().getColorStateList(2131099863));

        return viewGroup;
    }

    // Marks this item selected when the latest record uses this item's ratio.
    @Override
    public void onOpChanged(final List<Record> recordList, List<Record> recordList2, final boolean op) {

        // Nothing changes when op is true or the list is empty; the size check keeps the lookup
        // off an empty list.
        if (!op && recordList.size() > 0) {
            if (((Record) StringHelpers.listAtBackOffset(recordList, 1)).readSizeRate() == ratio) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

}
