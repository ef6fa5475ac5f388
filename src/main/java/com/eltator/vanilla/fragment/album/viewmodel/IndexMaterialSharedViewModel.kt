/*
 * Holds lazily created LiveData streams of verification results, including one paired with a
 * string, and a zone type, each value wrapped in DedupRef, so screens sharing this view model can
 * exchange them.
 */
package com.eltator.vanilla.fragment.album.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.util.weakref.WeakRefDeduper as DedupRef
import app.video.util.postEventValue
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult

class IndexMaterialSharedViewModel(application: Application) : AndroidViewModel(application) {
  //回忆包定位
  val memeBagLocationLiveData: MutableLiveData<DedupRef<UnlockCodeVerifyResult>> by lazy {
    MutableLiveData<DedupRef<UnlockCodeVerifyResult>>()
  }
  //专区定位
  val zoneLocationLiveData: MutableLiveData<DedupRef<Pair<String, UnlockCodeVerifyResult>>> by lazy {
    MutableLiveData<DedupRef<Pair<String, UnlockCodeVerifyResult>>>()
  }

  //专区类型
  val zoneTypeLiveData: MutableLiveData<DedupRef<Int>> by lazy {
    MutableLiveData<DedupRef<Int>>()
  }

  fun setZoneType(zoneType: Int) {
    // postEventValue takes the bare Int while the LiveData holds DedupRef<Int>, so the extension
    // wraps the value before posting.
    this.zoneTypeLiveData.postEventValue(zoneType)
  }
}
