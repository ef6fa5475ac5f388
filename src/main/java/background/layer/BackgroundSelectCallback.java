/*
 * Download callback for one background item at a fixed group and item position; start, progress,
 * finish and failure events each only redraw that item. Once the file is ready it builds an attach
 * item from the file path and the menu item's resource id. It asks the presenter to make that item
 * the master background and shows a retry toast if the call returns false. It then moves the
 * selection marker in the fragment adapter to this position and records the item's name as the
 * layer's channel name.
 */
package background.layer;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundFragmentAdapter;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInnerAdapter;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundLayerFragment;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundMenuItem;

import app.core.VideoUtils;
import app.video.layer.download.LocalResourceLayer;

import java.io.File;
import java.util.Objects;

public class BackgroundSelectCallback implements LocalResourceLayer.DownloadCallback {

    public final int groupIndex;
    public final int itemIndex;
    public final BackgroundLayer layer;

    @Override
    public void onFileReady(Object obj, File file) {
        BackgroundMenuItem backgroundMenuItem = (BackgroundMenuItem) obj;
        BackgroundLayer backgroundLayer = this.layer;
        int group = this.groupIndex;
        int index = this.itemIndex;
        // Throws NullPointerException if the layer is null, before any work is done.
        Objects.requireNonNull(backgroundLayer);
        VideoAttachItem build = IAttachItem.asVideo(backgroundMenuItem.isVideo()).asItem(file.getPath()).create();
        build.setResourceId(backgroundMenuItem.getResourceId());
        if (!BackgroundInstructionKt.replaceMasterBackground(backgroundLayer.mInstruction, build, false)) {
            VideoUtils.showToastRes(backgroundLayer.getContext(), R.string.didnt_finish_try_again);
        }
        // The selection is updated even when the replacement failed.
        backgroundLayer.selectedItem = backgroundMenuItem;
        BackgroundFragmentAdapter fragmentAdapter = backgroundLayer.fragmentAdapter;
        int selectedGroup = fragmentAdapter.selectedGroup;
        // Clear the previous selection, if any
        if (selectedGroup >= 0 && fragmentAdapter.selectedIndex >= 0) {
            // Lookup errors, such as indices no longer in range, are swallowed so the redraw below
            // still runs.
            try {
                fragmentAdapter.categories.get(selectedGroup).getItems()
                        .get(fragmentAdapter.selectedIndex).setSelected(false);
            } catch (Exception ignored) {
            }
            BackgroundLayerFragment fragment = fragmentAdapter.fragments.get(fragmentAdapter.selectedGroup);
            // A fragment that is not present is skipped; only the item's selected flag changes.
            if (fragment != null) {
                int selectedIndex = fragmentAdapter.selectedIndex;
                fragment.adapter.notifyItemChanged(selectedIndex, BackgroundInnerAdapter.PAYLOAD_SELECTION);
            }
        }
        fragmentAdapter.categories.get(group).getItems().get(index).setSelected(true);
        BackgroundLayerFragment fragment = fragmentAdapter.fragments.get(group);
        if (fragment != null) {
            fragment.adapter.notifyItemChanged(index, BackgroundInnerAdapter.PAYLOAD_SELECTION);
        }
        // Example: moving from group 1 item 3 to group 0 item 2 clears and redraws (1,3), sets and
        // redraws (0,2), and stores 0 and 2 here for the next clear.
        fragmentAdapter.selectedGroup = group;
        fragmentAdapter.selectedIndex = index;
        String name = backgroundMenuItem.getName();
        backgroundLayer.channelName = name;
    }

    @Override
    public void onFailed() {
        this.layer.notifyItemChanged(this.groupIndex, this.itemIndex);
    }

    @Override
    public void onStart() {
        this.layer.notifyItemChanged(this.groupIndex, this.itemIndex);
    }

    @Override
    public void onProgress(float f) {
        this.layer.notifyItemChanged(this.groupIndex, this.itemIndex);
    }

    @Override
    public void onFinish() {
        this.layer.notifyItemChanged(this.groupIndex, this.itemIndex);
    }

    public BackgroundSelectCallback(BackgroundLayer backgroundLayer, int groupIndex, int itemIndex) {
        this.layer = backgroundLayer;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }
}
