// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Supplies a navigator's tab titles and its indicator. */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /** May return null, giving that tab no view. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Makes the navigator build its tabs again. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
