/*
 * Converts a page of raw music records into a page of MusicInfo items for the list fragment,
 * acting as an RxJava mapping function. Each call builds a fresh model, so a missing or empty
 * input still yields a model with an empty list. For tab type 1, it also schedules the hot label
 * to show.
 */
package app.music.library.list;

import com.eltator.library.base.net.response.BasePageModel;
import com.eltator.vanilla.activity.music.library.MusicListFragment;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.net.model.music.MusicRaw;

import app.core.AppExecutors;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class PageResultMapper implements Function {
    public final MusicListFragment fragment;
    public final int tabType;

    public PageResultMapper(MusicListFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    @Override
    public final Object apply(Object o) {
        BasePageModel model = (BasePageModel) o;
        BasePageModel musicModel = new BasePageModel<>();
        BasePageModel.Result result = new BasePageModel.Result<>();
        ArrayList list = new ArrayList<>();
        // The total is copied only when the list has entries. Otherwise it keeps the Result
        // default.
        if (model.getResult() != null && model.getResult().getResultList() != null
                && model.getResult().getResultList().size() > 0) {
            for (MusicRaw raw : (List<MusicRaw>) model.getResult().getResultList()) {
                list.add(new MusicInfo(raw));
            }
            result.setTotal(model.getResult().getTotal());
        }
        result.setResultList(list);
        musicModel.setResult(result);
        // libraryCallback is checked because HotLabelShowTask dereferences it when it runs.
        if (tabType == 1 && fragment.libraryCallback != null) {
            AppExecutors.instance.mainExecutor.execute(new HotLabelShowTask(fragment));
        }
        return musicModel;
    }
}
