/*
 * Turns a server response into the list the sound effect view shows, preparing each item in place.
 * For each item it copies the selection state from the presenter's selector, formats the duration,
 * builds the local file path from presenter settings, and sets the download state from what is on
 * disk. The same list is returned, and a missing list becomes an empty one.
 */
package app.soundeffect.list.rx;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter.SoundEffectListPresenter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategoryResponse;

import app.core.VideoUtils;
import app.selector.ItemSelector;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;


public final class CategoryListMapper implements Function {
    public final SoundEffectListPresenter presenter;

    public CategoryListMapper(SoundEffectListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        SoundEffectListPresenter presenter = this.presenter;
        BaseObjModel baseObjModel = (BaseObjModel) obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(baseObjModel, "response");
        Iterable resultList = ((SoundEffectCategoryResponse) baseObjModel.getResult()).getResultList();
        if (resultList == null) {
            resultList = new ArrayList();
        }
        for (SoundEffectCategory soundEffectCategory : (Iterable<SoundEffectCategory>) resultList) {
            Intrinsics.checkNotNullExpressionValue(soundEffectCategory, "it");
            ItemSelector selectionManager = presenter.selectionManager;
            // Without a selector every item is unselected; otherwise selection is looked up under
            // the presenter's tag.
            soundEffectCategory.setSelect(selectionManager == null ? false : selectionManager.isSelected(soundEffectCategory, presenter.tag));
            SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The duration is in seconds and is formatted as milliseconds in UTC, so no zone
            // offset shifts it: 75 gives 75000 and "01:15". Hours are not shown, so 3661 gives
            // "01:01".
            soundEffectCategory.setTime(timeFormat.format(Integer.valueOf(soundEffectCategory.getDuration() * 1000)));
            String musicEffectDir = presenter.musicEffectDir;
            String categoryId = presenter.categoryId;
            String valueOf = String.valueOf(soundEffectCategory.getMd5());
            String soundUrl = soundEffectCategory.getSoundUrl();
            Intrinsics.checkNotNullExpressionValue(soundUrl, "it.soundUrl");
            String soundUrl2 = soundEffectCategory.getSoundUrl();
            Intrinsics.checkNotNullExpressionValue(soundUrl2, "it.soundUrl");
            // The extension is everything from the last dot of the URL: ".../a.mp3" gives ".mp3".
            // A URL with no dot makes lastIndexOf return -1, and substring throws.
            String substring = soundUrl.substring(soundUrl2.lastIndexOf("."));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            // Parts are joined with no separators: directory "d/", category "7", checksum "ab" and
            // ".mp3" give "d/7ab.mp3".
            soundEffectCategory.setPath(musicEffectDir + categoryId + valueOf + substring);
            File file = new File(soundEffectCategory.getPath());
            if (file.isFile()) {
                // A file counts as downloaded only when its MD5 matches, and that case skips the
                // delete below.
                if (VideoUtils.verifyFileMd5Hex(soundEffectCategory.getMd5(), file)) {
                    soundEffectCategory.setState(EffectCategoryItemState.DOWNLOAD_ALREADY);
                    continue;
                }
                soundEffectCategory.setState(EffectCategoryItemState.DOWNLOAD_NEED);
            } else {
                soundEffectCategory.setState(EffectCategoryItemState.DOWNLOAD_NEED);
                // With nothing at the path, the item just needs downloading and there is nothing
                // to remove.
                if (!file.isDirectory()) {
                    continue;
                }
            }
            // A file with a wrong checksum or a directory at the target path is removed
            file.delete();
        }
        return resultList;
    }
}
