/*
 * Wraps a list of transition items into a new, unselected category titled with the localized
 * local-category string, for use as a stream mapping step.
 */
package app.transition.menu;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionCategory;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;

import io.reactivex.functions.Function;

import java.util.List;

public class TransitionCategoryMapper implements Function {

    public final TransitionLayer presenter;

    public TransitionCategoryMapper(TransitionLayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        List<TransitionMenuItem> localItems = (List<TransitionMenuItem>) obj;

        TransitionCategory category = new TransitionCategory();
        // The title is read from resources on each call, so it follows the context's current
        // locale.
        category.setTitle(this.presenter.getContext().getResources().getString(R.string.category_local));
        category.setSelected(false);
        category.setItems(localItems);

        return category;
    }
}
