/*
 * An AndroidViewModel that only passes the Application to its superclass; it keeps no state and
 * adds no methods of its own.
 */
package com.eltator.vanilla.fragment.album.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 素材加锁管理
 */
public final class IndexMaterialLockViewModel extends AndroidViewModel {

    public IndexMaterialLockViewModel(@NonNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
