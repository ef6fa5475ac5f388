/*
 * Stream mapping that turns a scene detail response into a new transition menu item. It copies the
 * id, resource code, name, thumbnail, package URL and pro flag field by field.
 */
package app.transition.menu;

import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;
import com.eltator.vanilla.net.model.scene.SceneMenuResponse;

import io.reactivex.functions.Function;

public final class SceneToTransitionMapper implements Function {

    public static final SceneToTransitionMapper INSTANCE = new SceneToTransitionMapper();

    @Override
    public final Object apply(Object obj) {
        SceneMenuResponse.SceneDetailResponse pageModel = (SceneMenuResponse.SceneDetailResponse) obj;
        TransitionMenuItem item = new TransitionMenuItem();
        // An item whose id ends up null takes the separate no-resource path in the apply click
        // listener.
        item.setId(pageModel.getSceneId());
        item.setResourceId(pageModel.getRcode());
        item.setName(pageModel.getSceneName());
        item.setImageUrl(pageModel.getThumbnailUrl());
        item.setDownloadPath(pageModel.getPackageUrl());
        item.setIsPro(pageModel.getIsPro());
        return item;
    }
}
