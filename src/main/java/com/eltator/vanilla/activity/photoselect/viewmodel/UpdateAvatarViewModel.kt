/*
 * Android view model, kept across configuration changes, that exposes one bindable flag.
 */
package com.eltator.vanilla.activity.photoselect.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel

class UpdateAvatarViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built on first access; the flag stays null until something sets it.
     */
    val selectAlreadyField by lazy { ObservableField<Boolean>() }
}
