/*
 * Holds app-wide LiveData for user info, the activity list and policy state in one instance shared
 * through the application-level store. attachLifecycle sends the activity request tied to a
 * caller's lifecycle and hands the results to ActivityDataCallback along with this view model. The
 * login result and the policy flag are read from UserDataManager and PreferenceStore on each call.
 */
package com.eltator.vanilla.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AppUtils
import app.util.store.PreferenceStore
import app.network.service.MontageApi
import app.util.weakref.WeakRefDeduper as DataWrapper
import app.activity.feed.ActivityDataCallback
import app.core.net.ServiceFactory
import com.eltator.vanilla.net.model.activity.ActivityModel
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.user.UserDataManager

class GlobalViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun getInstance(): GlobalViewModel {
            // Uses the application store owner, so every caller gets the same instance for as long
            // as that store lives.
            return ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)[GlobalViewModel::class.java]
        }
    }

    /**
     * The MutableLiveData is created on the first access of value.
     */
    val userInfoLazy = lazy { MutableLiveData<LoginResult>() }

    @JvmField
    val activityList=MutableLiveData<List<ActivityModel>>()

    @JvmField
    val activityListResult=MutableLiveData<DataWrapper<List<ActivityModel>>>()

    @JvmField
    val policyResult=MutableLiveData<DataWrapper<Boolean>>()

    fun attachLifecycle(owner:LifecycleOwner){
        // Only exceptions thrown while building or subscribing the request are caught here.
        try {
            ServiceFactory.create(MontageApi::class.java).postViewMarketActivity()
                .compose(AppUtils.toRxTransformer(owner))
                .subscribe(ActivityDataCallback(this))
        }catch (e:Exception){
            try{
                e.printStackTrace()
            }catch (e:UninitializedPropertyAccessException){
                e.printStackTrace()
            }

        }
    }

    fun getLoginResultLiveData(): LiveData<LoginResult>{
        // Each call builds a new LiveData; the flow stays collected for 3000 ms after the last
        // observer becomes inactive.
        return UserDataManager.instance.readUserInfo().asLiveData(viewModelScope.coroutineContext, 3000L)
    }

    fun shouldShowPolicy():Boolean{
        // True only when POLICY_SHOW is stored as false; a missing key reads as true, giving
        // false.
        return !PreferenceStore.getInstance(AppUtils.sAppContext).getBooleanWithDefault("POLICY_SHOW",true)
    }


}
