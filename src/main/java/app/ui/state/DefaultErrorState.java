/*
 * Default error state built from the default error layout.
 */
package app.ui.state;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.refreshlayout.R;

public class DefaultErrorState implements ErrorState {

    /**
     * Null until createView runs bindViews; after that it holds the refresh TextView so callers
     * can reach it.
     */
    public TextView refreshView;


    @Override
    public int getLayout() {
        return R.layout.view_default_error;
    }

    @Override
    public void bindViews(View rootView) {
        refreshView = rootView.findViewById(R.id.tvRefresh);
        LinearLayout ll = rootView.findViewById(R.id.ll);
        TextView tvError = rootView.findViewById(R.id.tvError);
    }


}
