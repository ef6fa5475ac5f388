/*
 * Builds each tab's view for a TabLayoutMediator from the mine fragment. For a tab at a given
 * position, it inflates the material tab item layout, sets it as the tab's custom view, titles it
 * from the fragment's tab titles at that position and hides the icon. The mediator calls this once
 * for each tab, so every tab gets its own binding.
 */
package app.mine.listener;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.LayoutMaterialTabItemBinding;
import com.eltator.vanilla.fragment.mine.MineFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCenterTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final MineFragment fragment;

    public TaskCenterTabConfigurator(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        MineFragment f = fragment;
        int flag = MineFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");

        LayoutInflater from = LayoutInflater.from(f.requireActivity());
        int i = LayoutMaterialTabItemBinding.DEFAULT_FLAG;
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();

        // The parent is null and attach is false, so the view is not added to any parent here; it
        // joins the tab only through setCustomView below.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(from,
                R.layout.layout_material_tab_item, null, false, component);

        LayoutMaterialTabItemBinding layoutMaterialTabItemBinding =
                (LayoutMaterialTabItemBinding) viewDataBinding;
        Intrinsics.checkNotNullExpressionValue(layoutMaterialTabItemBinding, "inflate(LayoutInflater.from(requireActivity()))");

        // Keep the binding on its root so the tab view can be looked up later.
        layoutMaterialTabItemBinding.getRoot().setTag(
                R.id.mine_tab_item_tag, layoutMaterialTabItemBinding);

        View root = layoutMaterialTabItemBinding.getRoot();
        tab.setCustomView(root);
        // The position indexes the fragment's title array directly, so the array needs an entry
        // for every tab. A tab at position 2, for example, needs at least three titles.
        layoutMaterialTabItemBinding.title.setText(f.getTabTitles()[position]);

        View view = layoutMaterialTabItemBinding.icon;
        Intrinsics.checkNotNullExpressionValue(view, "itemBinding.icon");
        // GONE removes the icon from layout as well as from sight, so only the title takes space
        // in the tab.
        view.setVisibility(View.GONE);
    }
}
