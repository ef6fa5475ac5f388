/*
 * DataSetObserver that, after the superclass handler runs, calls notifyDataSetChanged on the
 * TitleNavigatorAdapter it was built with for each change notification.
 */
package app.album.subtab;

import android.database.DataSetObserver;

public final class AdapterDataObserver extends DataSetObserver {
    public final TitleNavigatorAdapter adapter;

    public AdapterDataObserver(final TitleNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        adapter.notifyDataSetChanged();
    }
}
