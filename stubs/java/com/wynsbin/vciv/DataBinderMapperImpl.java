// Stand-in for the data-binding mapper of the VerificationCodeInputView library (com.wynsbin.vciv),
// which no registry serves. The app's mapper lists it among its dependencies; no layout of the app
// uses the library's views, so it binds no layout: every layout tag and view is answered with
// "not mine" (0 / null), and DataBindingUtil goes on to the other mappers.
package com.wynsbin.vciv;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
