/*
 * Animated menu entry whose click reports a filter sub-function click, then a filter click tagged
 * by clip kind, and finally opens the filter layer through LayerFactory with its localized name.
 * hasAnimation is not overridden, so the base keeps the icon animation off.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class FilterMenuItem extends AnimatedMenuItem {


    @Override
    public int getIconResource() {
        return R.drawable.ic_filter;
    }

    public FilterMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.filter);
    }

    @Override
    public String getStartPointName() {
        return "Filter";
    }

    @Override
    public void onMenuClicked(@androidx.annotation.NonNull Clip clip) {
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Filter);
        // Only Master (Main) and PicInPic (PIP) clips get the second report; any other clip skips
        // it but still opens the layer.
        if (clip instanceof Master) {
            VideoUtilsKt.reportFilterClick(ClipChannel.Main);
        } else if (clip instanceof PicInPic) {
            VideoUtilsKt.reportFilterClick(ClipChannel.PIP);
        }
        LayerFactory.createFilterLayer(getName() , layerManager);
    }

}
