/*
 * On a failed filter list load, prints the stack trace and switches the layer to its error
 * display.
 */
package app.video.filter.layer;

import android.text.Html;

import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer<Throwable> {
    public final FilterLayer layer;

    public LoadErrorConsumer(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        Html.fromHtml(layer.getContext().getResources().getString(2131821049));
        layer.showError();
    }
}
