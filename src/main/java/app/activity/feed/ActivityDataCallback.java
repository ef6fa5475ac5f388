/*
 * Delivers the result of an activity-feed request to the shared GlobalViewModel. A success posts
 * the videos to activityList and the banners as an event on activityListResult, and a failure
 * posts null to both so observers can clear what they show.
 */
package app.activity.feed;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.activity.ActivityBean;
import com.eltator.vanilla.viewmodel.GlobalViewModel;

import app.net.callback.BaseObserver;
import app.video.util.VideoUtilsKt;

public final class ActivityDataCallback extends BaseObserver {
    public final GlobalViewModel viewModel;

    public ActivityDataCallback(GlobalViewModel globalViewModel) {
        super();
        this.viewModel = globalViewModel;
    }

    @Override
    public void onFailure(String code, String errorMsg, Throwable e) {
        viewModel.activityList.postValue(null);
        VideoUtilsKt.postEventValue(viewModel.activityListResult, null);
    }

    @Override
    public void onSuccess(BaseModel obj) {
        // Expects obj to be a BaseObjModel whose result is a non-null ActivityBean; any other
        // shape fails at these casts or at the getters below.
        BaseObjModel activityBeanBaseObjModel = (BaseObjModel) obj;
        ActivityBean result = (ActivityBean) activityBeanBaseObjModel.getResult();
        viewModel.activityList.postValue(result.getVideos());
        VideoUtilsKt.postEventValue(viewModel.activityListResult, result.getBanners());
    }
}
