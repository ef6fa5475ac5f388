/*
 * Background menu entry that checks free external storage before it opens the background layer.
 * onMenuClicked measures the available space in the chosen unit and shows a warning toast when
 * that value is positive and at most 2048. Otherwise it checks the track limit, shows
 * BackgroundLayer and reports the click. A track-limit failure becomes a toast built from the
 * exception's string resource.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.NonNull;

import app.core.VideoUtils;
import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import background.layer.BackgroundLayer;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.activity.video.utils.DiskUtil$DiskSize;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.io.File;

public class ChangeBackgroundMenuItem extends AnimatedMenuItem {
    public ChangeBackgroundMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public String getStartPointName() {
        return "ChangeBG";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_background;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.background);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        // The unit's getSize gives the shift count applied to the byte total below, and the result
        // is compared with 2 * 1024.
        DiskUtil$DiskSize diskSize = DiskUtil$DiskSize.MB;
        // free space on external storage, -1 when it is not mounted
        long availSize;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = statFs.getBlockSizeLong();
            // The block count is multiplied by the block size before the shift. Example: 1,000,000
            // free blocks of 4096 bytes, shifted by 20, give 3906.
            availSize = statFs.getAvailableBlocksLong() * blockSize >> (int) diskSize.getSize();
        } else {
            availSize = -1L;
        }
        double availSizeMb = availSize;
        // Only the unmounted case yields -1 here. It is tracked but not blocked: -1 fails the > 0
        // test below and falls into the else branch.
        if (availSizeMb == -1) {
            TrackerHub.Companion.track("NotEnoughStorageSpace");
        }
        // 手机可用空间为2G以内，给用户提示，需要保证有2G的剩余空间
        if (availSizeMb > 0 && availSizeMb <= (2 * 1024)) {
            VideoUtils.showToastRes(VideoUtils.sAppContext, R.string.TODOi18n_null_space);
        } else {
            try {
                // If checkTrackNumLimit(2) throws, the layer is not shown and the click is not
                // reported; the catch shows the exception's toast instead.
                editorContext.trackView.checkTrackNumLimit(2);
                layerManager.showLayer(new BackgroundLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));
                VideoUtilsKt.reportFunctionSubClick(SubChannel.ChangeBG);
            } catch (TrackNumLimitException ex) {
                VideoUtils.showToastRes(context, ex.getToastStrId());
            }
        }

    }
}
