/*
 * Turns a category response into the list the adapter shows. Each item is unselected, gets a
 * "mm:ss" time label and a local file path, and is marked downloaded or needing download from what
 * is on disk. A file whose md5 does not match is deleted here, so later downloads start from an
 * empty path.
 */
package app.soundeffect.category;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryFragment;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategoryResponse;

import app.core.VideoUtils;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CategoryPathMapper implements Function<BaseObjModel<SoundEffectCategoryResponse>, List<SoundEffectCategory>> {
    public final EffectCategoryFragment fragment;

    public CategoryPathMapper(EffectCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final List<SoundEffectCategory> apply(BaseObjModel<SoundEffectCategoryResponse> response) {
        List<SoundEffectCategory> resultList = response.getResult().getResultList();
        // A missing result list becomes an empty list, so the caller always gets a non-null list.
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        for (SoundEffectCategory item : resultList) {
            item.setSelect(false);
            // Duration is in seconds. For example, 75 is shown as "01:15".
            long durationSeconds = (long) item.getDuration();
            // %02d only sets a minimum width, so 6000 seconds gives "100:00".
            item.setTime(String.format("%02d:%02d", durationSeconds / 60, durationSeconds % 60));
            // Path is directory + category id + md5 + the URL's extension; with id 3, md5 "ab" and
            // a URL ending "x.mp3" the file name is "3ab.mp3". A URL with no dot makes lastIndexOf
            // return -1, and substring(-1) throws.
            item.setPath(fragment.musicEffectDir +
                    String.valueOf(fragment.categoryInfo.getCategoryId()) +
                    String.valueOf(item.getMd5()) +
                    item.getSoundUrl().substring(item.getSoundUrl().lastIndexOf(".")));
            // a local file whose md5 matches is already downloaded, anything else is removed
            File file = new File(item.getPath());
            if (file.isFile()) {
                if (VideoUtils.verifyFileMd5Hex(item.getMd5(), file)) {
                    item.setState(EffectCategoryItemState.DOWNLOAD_ALREADY);
                } else {
                    item.setState(EffectCategoryItemState.DOWNLOAD_NEED);
                    file.delete();
                }
            } else {
                item.setState(EffectCategoryItemState.DOWNLOAD_NEED);
                // A directory at the target path is cleared so that the download can create the
                // file there.
                if (file.isDirectory()) {
                    file.delete();
                }
            }
        }
        return resultList;
    }
}
