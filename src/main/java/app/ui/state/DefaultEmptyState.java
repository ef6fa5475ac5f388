/*
 * Default empty state. After createView inflates its layout, bindViews stores the hint TextView in
 * hintView, which is null before that.
 */
package app.ui.state;

import android.view.View;
import android.widget.TextView;

import com.eltator.refreshlayout.R;

public class DefaultEmptyState implements EmptyState {

    @Override
    public int getLayout() {
        return R.layout.view_default_empty;
    }

    @Override
    public void bindViews(View rootView) {
        hintView = rootView.findViewById(R.id.tvHint);
    }


    public TextView hintView;


}
