/*
 * RxJava consumer for a list response. On success it pushes the result into the view model's
 * guideUrls; an unsuccessful response changes nothing, so the previous value stays.
 */
package app.main.novice.guide;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.main.novice.NoviceGuideViewModel;

import io.reactivex.functions.Consumer;

public final class NoviceGuideModelConsumer implements Consumer<BaseListModel> {
    
    public final NoviceGuideViewModel viewModel;
    
    @Override
    public final void accept(BaseListModel baseListModel) {
        if (baseListModel.success()) {
            this.viewModel.guideUrls.setValue(baseListModel.getResult());
        }
    }
    
    public NoviceGuideModelConsumer(NoviceGuideViewModel viewModel) {
        this.viewModel = viewModel;
    }
    
}
