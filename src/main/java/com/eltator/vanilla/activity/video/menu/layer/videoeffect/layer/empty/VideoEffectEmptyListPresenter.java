package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.empty;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Source of the loading pages shown before the categories arrive: placeholder rows only, no next
 * page and no failure (as SoundEffectEmptyListPresenter does for sound effects).
 */
public final class VideoEffectEmptyListPresenter extends ListFragmentPresenter<VideoEffectMenuItem> {

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // False, so the placeholder rows show instead of an empty state.
        return false;
    }

    @Override
    public void loadData(Function1<? super List<VideoEffectMenuItem>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
        List<VideoEffectMenuItem> list = new ArrayList<>();
        // Eight placeholder rows, all the shared empty item
        for (int i = 0; i < 8; i++) {
            list.add(VideoEffectMenuItem.sEmpty);
        }
        onSuccess.invoke(list);
    }

    @Override
    public void loadMore(Function1<? super List<VideoEffectMenuItem>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
    }

    @Override
    public void updateRange(int start, int end) {
    }
}
