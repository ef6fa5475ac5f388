/*
 * Drives one category row through a download: start marks it downloading, progress stores a
 * percentage, completion verifies the file's md5 and selects the row, and failure marks the row as
 * errored. All four callbacks write state onto the shared SoundEffectCategory and then refresh
 * that row by its adapter position. A failed check on completion goes through onError, so both
 * ways of failing end in the same state.
 */
package app.soundeffect.category;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryFragment;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import app.core.VideoUtils;

import app.media.library.video.io.download.DownloadListener2;

import app.track.impl.TrackerHub;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * position is the adapter index given at construction, so every refresh targets that index even if
 * the list changes later.
 */
public final class CategoryDownloadCallback implements DownloadListener2 {
    public final SoundEffectCategory category;
    public final EffectCategoryFragment fragment;
    public final int position;

    public CategoryDownloadCallback(SoundEffectCategory category, EffectCategoryFragment fragment, int position) {
        this.category = category;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onStart() {
        category.setState(EffectCategoryItemState.DOWNLOADING);
        // download start->notify item-progress view change
        fragment.categoryAdapter.notifyItemChanged(position);
    }

    @Override
    public void onProgress(long uploadLength, long length) {
        // Converts bytes received to a whole percentage, truncating; for example 512 of 2048 gives
        // 0.25 × 100 = 25.
        int progress = (int) ((double) uploadLength / length * 100);
        category.setProgress(progress);
        // download progress update->notify item-progress view update
        fragment.categoryAdapter.notifyItemChanged(position);
    }

    @Override
    public void onComplete(String path) {
        // download complete->prosess download file
        File file = new File(category.getPath());
        // Verifies the file at the category's own path, not the path argument, and it counts as
        // downloaded only if it is a regular file whose md5 matches.
        if (file.isFile() && VideoUtils.verifyFileMd5Hex(category.getMd5(), file)) {
            category.setState(EffectCategoryItemState.DOWNLOAD_ALREADY);
            Map<String, String> map = new HashMap<>();
            // The channel value joins the fragment's category name and the sound name with a dash,
            // e.g. "Animals-Dog".
            map.put("channel", fragment.categoryInfo.getCategoryName() + "-" + category.getSoundName());
            TrackerHub.event("Auto_Sound_Download", map);
            // Selecting the row here replaces the plain notifyItemChanged used by the other
            // callbacks.
            fragment.categoryAdapter.selectItem(position, category);
        } else {
            //file is not ready
            if (file.isDirectory()) {
                // A directory at the target path would keep a file from ever being written there,
                // so it is removed before the row is reported as failed.
                file.delete();
            }
            onError(
                    "download over,but the file.isFile && checkMd5(file) is false!",
                    new FileNotFoundException()
            );
        }
    }

    @Override
    public void onError(String error, Exception e) {
        // Shared end state for network failures and for a downloaded file that fails verification.
        category.setState(EffectCategoryItemState.DOWNLOAD_ERROR);
        // download fail->notify item-progress-view change to before or something to handel the error
        fragment.categoryAdapter.notifyItemChanged(position);
    }
}
