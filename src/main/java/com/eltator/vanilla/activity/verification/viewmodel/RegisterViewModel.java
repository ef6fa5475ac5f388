/*
 * An AndroidViewModel with no state or methods of its own; it only passes the Application to its
 * parent.
 */
package com.eltator.vanilla.activity.verification.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class RegisterViewModel extends AndroidViewModel {
  public RegisterViewModel(@NonNull Application application) {
    super(application);
  }
}
