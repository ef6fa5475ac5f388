/*
 * Holds one downloader, created together with each object, plus a lookup table used when switching
 * on a sound effect's download state.
 */
package app.soundeffect.list.download;

import com.eltator.vanilla.activity.music.downloader.SimpleDownloader;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState;


public final class SoundEffectDownloader {
    public final SimpleDownloader downloader = new SimpleDownloader();

    public SoundEffectDownloader() {
    }

    public static final class WhenMappings {
        /**
         * Indexed by a state's ordinal, each entry gives the case number a switch on that state
         * jumps to; the table holds four entries.
         */
        public static final int[] $SwitchMap$com$versa$vanilla$activity$video$menu$layer$soundeffect$EffectCategoryItemState;

        static {
            EffectCategoryItemState.values();
            EffectCategoryItemState state = EffectCategoryItemState.DOWNLOAD_NEED;
            EffectCategoryItemState state1 = EffectCategoryItemState.DOWNLOAD_ERROR;
            EffectCategoryItemState state2 = EffectCategoryItemState.DOWNLOAD_ALREADY;
            EffectCategoryItemState state3 = EffectCategoryItemState.DOWNLOADING;
            $SwitchMap$com$versa$vanilla$activity$video$menu$layer$soundeffect$EffectCategoryItemState = new int[]{1, 4,
                    2, 3};
        }
    }
}
