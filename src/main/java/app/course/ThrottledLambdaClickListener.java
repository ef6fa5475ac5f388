/*
 * Adapts a Kotlin lambda to the throttled click base class, so the lambda runs only for clicks
 * that come more than 1000 ms after the previous click.
 */
package app.course;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThrottledLambdaClickListener extends ThrottledClickListener {

    public final Function1<View, Unit> action;

    public ThrottledLambdaClickListener(Function1<? super View, Unit> action) {
        super();
        this.action = (Function1<View, Unit>) action;
    }

    @Override
    public void onSingleClick(View v) {
        action.invoke(v);
    }
}
