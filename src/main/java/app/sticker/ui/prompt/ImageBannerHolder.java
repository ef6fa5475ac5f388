/*
 * Loading-state view that shows a bundled image banner in a SimpleDraweeView through Fresco.
 */
package app.sticker.ui.prompt;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

import app.ui.state.LoadingState;

public class ImageBannerHolder implements LoadingState {

    @Override
    public void bindViews(View view) {
        ((SimpleDraweeView) view.findViewById(R.id.iv_image_banner)).setController(Fresco.newDraweeControllerBuilder().setUri("res://" + view.getContext().getPackageName() + "/" + 2131755011).setAutoPlayAnimations(true).build());
    }

    @Override
    public int getLayout() {
        return R.layout.layout_image_banner_view;
    }
}
