/*
 * Stream filter that passes only scene detail responses whose scene id is non-null; other object
 * types fail the cast.
 */
package app.transition.menu;

import com.eltator.vanilla.net.model.scene.SceneMenuResponse;

import io.reactivex.functions.Predicate;

public final class SceneIdPredicate implements Predicate {

    public static final SceneIdPredicate INSTANCE = new SceneIdPredicate();

    @Override
    public final boolean test(Object obj) {
        return ((SceneMenuResponse.SceneDetailResponse) obj).getSceneId() != null;
    }
}
