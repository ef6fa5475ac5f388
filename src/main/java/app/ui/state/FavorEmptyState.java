/*
 * Empty state for the favor list, using its own empty layout in place of the default one;
 * bindViews keeps no view reference.
 */
package app.ui.state;

import android.view.View;
import android.widget.TextView;

import com.eltator.refreshlayout.R;

public class FavorEmptyState implements EmptyState {
    @Override
    public int getLayout() {
        return R.layout.view_favor_list_empty;
    }

    @Override
    public void bindViews(View rootView) {
        TextView tvEmptyTitle = rootView.findViewById(R.id.tvHint);
    }
}
