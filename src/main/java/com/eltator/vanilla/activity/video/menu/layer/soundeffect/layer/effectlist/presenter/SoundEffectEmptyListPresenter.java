/*
 * Placeholder presenter that hands the list a fixed set of empty categories at once. It reports
 * neither more pages nor an empty state, and it ignores paging and range updates.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class SoundEffectEmptyListPresenter extends ListFragmentPresenter<SoundEffectCategory> {

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void loadData(Function1<? super List<SoundEffectCategory>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
        List<SoundEffectCategory> list = new ArrayList<>();
        int i = 0;
        // Seven placeholder categories
        do {
            i++;
            SoundEffectCategory soundEffectCategory = SoundEffectCategory.sEmpty;
            list.add(soundEffectCategory);
        } while (i <= 6);
        // onSuccess runs synchronously inside loadData, and onFailed is never called.
        onSuccess.invoke(list);
    }

    @Override
    public void loadMore(Function1<? super List<SoundEffectCategory>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
    }

    @Override
    public void updateRange(int i, int i2) {
    }
}
