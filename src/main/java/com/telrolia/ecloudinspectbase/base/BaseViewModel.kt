package com.telrolia.ecloudinspectbase.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrolia.ecloudinspectbase.bean.state.LoadingStatus

/**
 * View model of the clock-in patrol's screens: its load state drives the screen's loading dialog.
 * @param T the data the screen loads
 */
abstract class BaseViewModel<T> : ViewModel() {

    val loadingStatus = MutableLiveData<LoadingStatus>()

    fun loading() {
        loadingStatus.postValue(LoadingStatus.LOADING)
    }

    fun loadDataSuccess() {
        loadingStatus.postValue(LoadingStatus.LOAD_SUCCESS)
    }

    fun loadDataFailure() {
        loadingStatus.postValue(LoadingStatus.LOAD_FAILURE)
    }

    /**
     * The screen is recreated with this retained model. The load state stays, as BaseActivity's
     * observer takes no empty state: a load that still runs shows its dialog on the new screen.
     */
    open fun configurationReCreateClearData() {
    }
}
