/*
 * Animated menu entry that opens the MaskLayer for matting only after two checks pass: enough free
 * external storage, and enough memory for the human, head and custom recognition models. Each
 * failed check shows a toast and returns. On success a Matting_Click event with a Main or PIP
 * channel is tracked before the layer is shown.
 */
package app.reverse.backtool;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayer;
import com.eltator.vanilla.activity.video.utils.DiskUtil$DiskSize;

import java.util.HashMap;

import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;

public class MattingMenuItem extends AnimatedMenuItem {

    @Override
    public int getIconResource() {
        return R.drawable.ic_mask;
    }

    public MattingMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.matting);
    }

    @Override
    public String getStartPointName() {
        return "Matting";
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {

        DiskUtil$DiskSize diskSize = DiskUtil$DiskSize.MB;
        // Free space is available blocks times block size, shifted right by the DiskSize unit's
        // getSize(). Multiplication binds tighter than the shift, so the whole byte count is
        // shifted. When external storage is not mounted the value is -1.
        long availableSpace = "mounted".equals(Environment.getExternalStorageState()) ?
                new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBlocksLong() *
                        new StatFs(Environment.getExternalStorageDirectory().getPath()).getBlockSizeLong() >> diskSize.getSize() : -1L;

        //埋点日志
        if (availableSpace < 0) {
            TrackerHub.INSTANCE.track("NotEnoughStorageSpace");
        }

        // The limit is 2 * 1024 in the shifted unit. An unmounted -1 also falls here, so it is
        // tracked above and then blocked with the toast.
        if(Double.compare(availableSpace, 2 * 1024) <= 0){
            VideoUtils.showToastRes(VideoUtils.appContext, R.string.disk_space_no_enough_error);
            return;
        }

        if(!VideoUtils.checkMemoryEnoughVarargs(false, new int[1],
                FeatureEnum.HUMAN,
                FeatureEnum.HEAD,
                FeatureEnum.CUSTOM)){
            VideoUtils.showToastRes(VideoUtils.appContext, R.string.toast_load_matting_model_error);
            return;
        }

        boolean isMain = clip instanceof Master;
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel", isMain ? "Main" : "PIP");
        TrackerHub.INSTANCE.trackValues("Matting_Click", map);
        layerManager.showLayer(
                new MaskLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));

    }

}
