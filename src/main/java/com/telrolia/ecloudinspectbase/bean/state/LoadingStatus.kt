package com.telrolia.ecloudinspectbase.bean.state

/** The state of a view model's current load, which BaseActivity shows as a loading dialog. */
enum class LoadingStatus {
    LOADING, LOAD_SUCCESS, LOAD_FAILURE
}
