/*
 * Accepts the prepared category list, switches the fragment out of its loading or error view, and
 * makes the list the adapter's full contents.
 */
package app.soundeffect.category;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryFragment;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryViewAdapter;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.ViewNetState;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class CategoryListConsumer implements Consumer<List<SoundEffectCategory>> {
    public final EffectCategoryFragment fragment;

    public CategoryListConsumer(EffectCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(List<SoundEffectCategory> it) {
        // The view state is set to normal before the data is swapped in, so an empty list still
        // shows the normal view.
        fragment.setViewNetState(ViewNetState.NORMAL);
        EffectCategoryViewAdapter adapter = fragment.categoryAdapter;
        // replace the adapter's items with the new list
        adapter.categories.clear();
        adapter.categories.addAll(it);
        // A full-set refresh is used because both the size and the order of the list may change.
        adapter.notifyDataSetChanged();
    }
}
