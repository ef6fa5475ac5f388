/*
 * Runnable that adds one downloaded sticker to the timeline through a StickerApplier and then
 * previews it. For a zip-type menu item, the file is searched for the sticker asset and its
 * license file. Otherwise the file itself is the sticker and no license path is passed. Afterwards
 * the new sticker's id is recorded, the seek presenter refreshed and the playback interval
 * reassigned, in that order, before the preview.
 */
package sticker.apply;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier.StickerApplier;

import java.io.File;

public final class ApplyStickerTask implements Runnable{
    public final StickerApplier applier;
    public final PasterMenuItem pasterMenuItem;
    public final File file;
    public final long duration;

    public ApplyStickerTask(StickerApplier applier, PasterMenuItem pasterMenuItem, File file, long duration) {
        this.applier = applier;
        this.pasterMenuItem = pasterMenuItem;
        this.file = file;
        this.duration = duration;
    }

    @Override
    public final void run() {
        StickerApplier stickerApplier = applier;
        PasterMenuItem pasterMenuItem = this.pasterMenuItem;
        File file = this.file;
        long duration = this.duration;

        // Zip items need at least one ".animatedsticker" match under file, because the first
        // result is taken with get(0). The same holds for ".lic" below.
        String stickerPath =
                stickerApplier.isZip(pasterMenuItem)
                        ? FileUtils.findFiles(file, ".animatedsticker").get(0).getPath()
                        : file.getPath();
        String licPath =
                stickerApplier.isZip(pasterMenuItem)
                        ? FileUtils.findFiles(file, ".lic").get(0).getPath()
                        : null;

        // The insert position comes from the applier and the duration from this task. The menu
        // item supplies the uuid, icon URL and id.
        Sticker sticker =
                stickerApplier.getInstruction().addSticker(
                        pasterMenuItem.getUuid(),
                        stickerPath,
                        licPath,
                        pasterMenuItem.getIconUrl(),
                        stickerApplier.getMStickerInsertPosition(),
                        duration,
                        pasterMenuItem.getId(),
                        false
                        );
        stickerApplier.getMAddStickerIds().add(sticker.getId());
        stickerApplier.getInstruction().seekPresenter.refresh();
        stickerApplier.assignPlaybackInterval();
        stickerApplier.previewStickers(sticker);
    }
}
