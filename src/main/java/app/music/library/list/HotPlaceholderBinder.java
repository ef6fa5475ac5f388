/*
 * Supplies the loading placeholder layout for the hot list. Once the layout is inflated, it points
 * the drawee view at a raw animation resource so the animation plays as the progress indicator.
 */
package app.music.library.list;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

import app.ui.state.LoadingState;
import app.util.StringHelpers;

public class HotPlaceholderBinder implements LoadingState {
    @Override
    public int getLayout() {
        return R.layout.list_placeholder_progress_hot;
    }

    @Override
    public void bindViews(View view) {
        final SimpleDraweeView itemViewProgressDrawee = view.findViewById(R.id.item_view_drawee);
        itemViewProgressDrawee.setController(Fresco.newDraweeControllerBuilder()
                .setUri(StringHelpers.newBuilderString("res://")
                        .append(view.getContext().getPackageName()).append("/")
                        .append(R.raw.lavi_progress_hot).toString())
                .setAutoPlayAnimations(true)
                .build());
    }
}
