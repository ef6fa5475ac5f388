/*
 * Resolves the single data-binding layout of this module. getLayoutId turns a root view's tag
 * string into a layout resource id, and getDataBinder turns that id plus the inflated view into a
 * DialogRecoLineHelperBindingImpl. LAYOUT_IDS gates both getDataBinder overloads.
 * collectDependencies adds the base adapters mapper alongside this one.
 */
package com.eltator.library.video.seek.view;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.library.video.seek.view.databinding.DialogRecoLineHelperBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_DIALOGRECOLINEHELPER = 1;

  /**
   * Maps layout resource ids to the local constants used in the switch; SparseIntArray.get returns
   * 0 for a missing key, which getDataBinder reads as a layout outside this table.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(R.layout.dialog_reco_line_helper, LAYOUT_DIALOGRECOLINEHELPER);
  }

  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGRECOLINEHELPER: {
          // Only the exact tag string stored in InnerLayoutIdLookup is accepted; any other
          // non-null tag on a view of this layout throws.
          if ("layout/dialog_reco_line_helper_0".equals(tag)) {
            return new DialogRecoLineHelperBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reco_line_helper is invalid. Received: " + tag);
        }
      }
    }
    // Ids missing from LAYOUT_IDS give null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // The first view must still carry a tag, but no case here builds a binding from a view array,
    // so a tagged first view also ends with null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags map to 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Only BR id 0, the "_all" entry, has a name; any other id yields null from SparseArray.get.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/dialog_reco_line_helper_0", R.layout.dialog_reco_line_helper);
    }
  }
}
