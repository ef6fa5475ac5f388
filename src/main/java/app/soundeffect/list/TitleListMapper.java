/*
 * Builds one pager page per sound effect title in the response. Each page gets a new list
 * presenter made from the title's id and name and the parent presenter's shared dependencies.
 */
package app.soundeffect.list;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.SoundEffectPresenter;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter.SoundEffectListPresenter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectTitle;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class TitleListMapper implements Function<BaseListModel<SoundEffectTitle>, List<ListPagerInfo>> {
    public final SoundEffectPresenter presenter;

    public TitleListMapper(SoundEffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final List<ListPagerInfo> apply(BaseListModel<SoundEffectTitle> it) {
        List<ListPagerInfo> list = new ArrayList<>();
        // Pages keep the response's order, and an empty result gives an empty list; there is no
        // null check, so a null result throws NullPointerException when the loop starts.
        for (SoundEffectTitle title : it.getResult()) {
            // Every list presenter receives the same dependencies object, so they all share its
            // collaborators.
            SoundEffectListPresenter listPresenter = new SoundEffectListPresenter(
                    title.getCategoryId(), title.getCategoryName(), presenter.dependencies);
            list.add(new ListPagerInfo(title, listPresenter));
        }
        return list;
    }
}
