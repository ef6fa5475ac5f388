/*
 * Supplies the loading layout. When its views are bound, it starts the raw loading animation in
 * the layout's drawee view through a Fresco controller that plays animations on its own.
 */
package app.mine.listener;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

import app.ui.state.LoadingState;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingAnimationHolder implements LoadingState {
    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        View ivAnim = view.findViewById(R.id.ivAnim);
        Intrinsics.checkNotNullExpressionValue(ivAnim, "view.findViewById(R.id.ivAnim)");

        // The ivAnim view must be a SimpleDraweeView, since it is cast to one before the
        // controller is set.
        SimpleDraweeView sDrawee = (SimpleDraweeView) ivAnim;
        StringBuilder uri = new StringBuilder();
        uri.append("res://");
        uri.append(view.getContext().getPackageName());
        uri.append("/");
        uri.append(R.raw.loading);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri.toString())
                .setAutoPlayAnimations(true)
                .build();
        Intrinsics.checkNotNullExpressionValue(controller, "newDraweeControllerBuilder()\n                .setUri(\"res://\" + view.context.packageName + \"/\" + R.raw.loading)\n                .setAutoPlayAnimations(true)\n                .build()");

        sDrawee.setController(controller);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_task_center_loading;
    }
}
