package com.telrolia.inspect_for_bralabex.homepage.viewmodel

import android.content.Context
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import app.common2.AppContext
import bralabex.singlehome.RiverHomePageFragment
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.BralaBexHomePageTabData

/** The big home page (BralaBexHomePageActivity): its tabs, and whether GPS is on (a patrol needs it). */
class BralaBexHomePageViewModel : BaseViewModel<BralaBexHomePageTabData>() {

    val homePageTabData = MutableLiveData<BralaBexHomePageTabData>()
    val gpsSetting = MutableLiveData<Boolean>()

    /** The patrol tab (the map with the rivers); also checks that GPS is on. */
    fun loadHomePageTabData() {
        homePageTabData.value = BralaBexHomePageTabData(
            listOf(BralaBexHomePageTabData.Tab("巡河", R.drawable.bralabex_tab_river, R.drawable.bralabex_tab_river_selected)),
            listOf(RiverHomePageFragment())
        )
        val locationManager = AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        gpsSetting.value = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
