/*
 * Declares a view model that exposes the album selection result as live data, and a single shared
 * holder for the current instance. set stores the instance in the delegate's value field and get
 * reads it back.
 */
package com.eltator.vanilla.activity.album.bean.album;

import androidx.lifecycle.MutableLiveData;

import app.dex.Holder;
import app.dex.ValueHolder;

import java.util.ArrayList;
import java.util.Objects;

public interface IMaterialViewModel {
    // 全局持有的当前实例
    Companion Companion = new Companion();

    MutableLiveData<ArrayList<IAlbumItem>> getAlbumSelectResult1();

    final class Companion implements Holder<IMaterialViewModel> {
        private final ValueHolder<IMaterialViewModel> delegate = new ValueHolder<>(IMaterialViewModel.class);

        public IMaterialViewModel get() {
            IMaterialViewModel value = delegate.value;
            // If set has never run, or was given null, this throws NullPointerException, so an
            // instance must be stored before any caller uses get.
            Objects.requireNonNull(value);
            return value;
        }

        public void set(IMaterialViewModel t) {
            delegate.value = t;
        }

        private Companion() {
        }
    }
}
