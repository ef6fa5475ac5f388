/*
 * A final AndroidViewModel that holds nothing beyond the Application handed to its parent
 * constructor.
 */
package com.eltator.vanilla.activity.verification.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class VerifyShareViewModel extends AndroidViewModel {
  public VerifyShareViewModel(Application app) {
    super(app);
  }
}
