/*
 * Kotlin Function0 that reloads the layer's filters when invoked and returns null as its result.
 */
package app.video.filter.layer;

import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import kotlin.jvm.functions.Function0;

public final class ClearFilterAction implements Function0 {
    public final FilterLayer layer;

    public ClearFilterAction(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final Object invoke() {
        this.layer.loadFilters();
        return null;
    }
}
