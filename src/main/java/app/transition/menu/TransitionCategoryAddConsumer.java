/*
 * Inserts an emitted category into the layer's category list, then refreshes the adapter and the
 * duration UI.
 */
package app.transition.menu;

import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionCategory;

import io.reactivex.functions.Consumer;

public class TransitionCategoryAddConsumer implements Consumer {

    public final TransitionLayer presenter;

    public TransitionCategoryAddConsumer(TransitionLayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        TransitionCategory address = (TransitionCategory) obj;
        // Places the category second so an existing first category stays first; on an empty list
        // it becomes the only entry.
        if (this.presenter.categories.size() > 0) {
            this.presenter.categories.add(1, address);
        } else {
            this.presenter.categories.add(address);
        }
        this.presenter.adapter.setCategories(this.presenter.categories);
        this.presenter.updateDurationUi();
    }
}
