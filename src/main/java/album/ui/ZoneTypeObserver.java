/*
 * LiveData observer that copies each new zone type into the shared view model and sends the host's
 * view pager back to its first page. The value arrives as Object and is cast to Integer before
 * use.
 */
package album.ui;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.databinding.FragmentIndexMaterialhostBinding;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragment;
import com.eltator.vanilla.fragment.album.viewmodel.IndexMaterialSharedViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ZoneTypeObserver implements Observer {

    public final IndexMaterialHostFragment hostFragment;
    public final FragmentIndexMaterialhostBinding binding;

    public ZoneTypeObserver(IndexMaterialHostFragment hostFragment, FragmentIndexMaterialhostBinding binding) {
        this.hostFragment = hostFragment;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object it) {
        IndexMaterialHostFragment this_ = this.hostFragment;
        FragmentIndexMaterialhostBinding $it = this.binding;
        // The cast throws ClassCastException if the observed value is not an Integer.
        Integer zoneType = (Integer) it;
        Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter($it, "$it");
                IndexMaterialSharedViewModel sharedViewModel = this_.getSharedViewModel();
        // A null zone type throws here, before the view model or the pager is touched.
        Intrinsics.checkNotNullExpressionValue(zoneType, "zoneType");
        sharedViewModel.setZoneType(zoneType);
        // Page 0 is selected after every change, even when the pager is already there, so the new
        // zone's content starts from the first page.
        $it.viewPager.setCurrentItem(0);
    }
}
