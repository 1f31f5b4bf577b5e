/*
 * Home screen that requests location permissions, asks its view model for tab data, and then
 * builds a ViewPager2 of fragments with matching custom tabs linked by TabLayoutMediator. The
 * selected tab shows white text and its selected icon, while the other tabs show translucent text
 * and their plain icon. Sliding the bottom sheet moves the tab bar up and blends the current river
 * fragment's background toward the theme color. If the GPS setting reports false, a non-cancelable
 * dialog sends the user to the GPS settings. Launching an inspection starts tracking, opens the
 * inspection screen and finishes this activity; onDestroy stops tracking only if no inspection was
 * launched.
 */
package com.telrolia.inspect_for_bralabex.homepage.view.activity

import com.telrolia.patrolcore.adapter.ViewPagerAdapter as TabPagerAdapter
import android.Manifest
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bundle.toBundle
import com.didi.drouter.annotation.Router
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.ecloud.widget.BudgeTextView
import com.telrolia.ecloudinspectbase.R.color
import com.telrolia.ecloudinspectbase.base.inspect.BaseInspectActivity
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.BralaBexHomePageTabData
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexHomePageBinding
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexHomePageViewModel
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity
import com.telrolia.inspect_for_bralabex.widget.BralaBexBottomSheetView
import androidx.core.content.ContextCompat as ColorCompat
import config.IssueConfigHolder
import dialog.MessageDialog
import bralabex.singlehome.RiverHomePageFragment
import entity.InspectInfo
import util.ActivityNavigator
import util.ApkInstaller

/**
 * @Description 首页面Activity.
 */
@Router(path = "/lwq/mainPage")
class BralaBexHomePageActivity : BaseInspectActivity<ActivityBralaBexHomePageBinding,
        BralaBexHomePageViewModel>(), BralaBexBottomSheetView.BottomSheetSlideListener {

    private var gpsDialog: MessageDialog? = null
    /**
     * Read in onDestroy to decide whether to stop tracking. It is set by launchInspect or by
     * setInspectLaunched.
     */
    private var inspectLaunched = false

    override fun getPageId(): String {
        return IssueConfigHolder.getHomePageId()
    }

    override fun getRequestPermissionList(): List<String> {
        val permission =
            mutableListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
        // Background location is a separate permission from API 29 (Q) onward, so it is requested
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permission
    }

    override fun initView() {
        super.initView()
        // After the title is set, over-scroll is turned off on the pager's first child, which in a
        // ViewPager2 is its internal RecyclerView, so no edge glow is drawn.
        viewBinding.root.findViewById<TextView>(R.id.tv_title).text = "巡河"
        (viewBinding.vp2HomePageFragmentRoot.getChildAt(0)).overScrollMode =
            View.OVER_SCROLL_NEVER
        // The result arrives through homePageTabData, which is observed below to build the pager
        // and the tabs.
        viewModel.loadHomePageTabData()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.homePageTabData.observe(this) {
            // The adapter must be set before setupTabs, because TabLayoutMediator.attach throws if
            // the pager has no adapter.
            setupViewPager(it)
            setupTabs(it)
        }
        viewModel.gpsSetting.observe(this) {
            // Only false opens the dialog, and showGpsDialog ignores repeat calls while a dialog
            // is showing.
            if (!it) showGpsDialog()
        }
    }

    override fun onInspectSelected(inspect: InspectInfo) {
        // do nothing
    }

    override fun onInspectFinished() {
        // do nothing
    }

    fun setInspectLaunched(inspectLaunched: Boolean) {
        this.inspectLaunched = inspectLaunched
    }

    override fun onNetworkStateChanged(state: NetworkState) = Unit

    private fun setupTabs(homePageTabData: BralaBexHomePageTabData) {
        // The mediator creates one tab per adapter page and calls configureTab for each position.
        // tabList must therefore have at least as many entries as tabFragmentList, because it is
        // indexed by that position.
        TabLayoutMediator(
            viewBinding.tlHomePageTabRoot,
            viewBinding.vp2HomePageFragmentRoot
        ) { tab, position ->
            configureTab(homePageTabData, tab, position)
        }.attach()
        viewBinding.tlHomePageTabRoot.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Tabs without a custom view are skipped.
                    val customView: View = it.customView ?: return
                    (viewBinding.vp2HomePageFragmentRoot.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // 非首个标签时页面置于标签栏下方，否则置于标题栏下方
                        topToBottom = if (it.position != 0) viewBinding.tlHomePageTabRoot.id
                        else R.id.rl_main_title
                        // Assigning layoutParams back makes the pager lay out again with the new
                        // constraint. On tab 0 the pager sits under rl_main_title; on tab 1 it
                        // sits under the tab bar.
                        viewBinding.vp2HomePageFragmentRoot.layoutParams = this
                    }
                    customView.findViewById<TextView?>(R.id.tv_tab_name)?.setTextColor(Color.WHITE)
                    customView.findViewById<ImageView?>(R.id.iv_tab_icon)
                        ?.setImageResource(homePageTabData.tabList[it.position].tabIconSelectedId)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val customView: View = it.customView ?: return
                    // #99ffffff is white at alpha 0x99, which is 153 of 255, about 60% opaque.
                    customView.findViewById<TextView?>(R.id.tv_tab_name)?.setTextColor(Color.parseColor("#99ffffff"))
                    customView.findViewById<ImageView?>(R.id.iv_tab_icon)
                        ?.setImageResource(homePageTabData.tabList[it.position].tabIconId)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    private fun configureTab(
        homePageTabData: BralaBexHomePageTabData,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Inflating with a null parent drops the root's XML layout params, so they are set
        // explicitly further down.
        val tabView = LayoutInflater.from(this).inflate(R.layout.item_home_page_tab, null, false)
        val tvTabName = tabView.findViewById<TextView>(R.id.tv_tab_name)
        tvTabName.text = homePageTabData.tabList[position].tabName
        val tvTabIcon = tabView.findViewById<ImageView>(R.id.iv_tab_icon)
        when (position) {
            0 -> {
                // attach() runs before the selection listener is registered, so tab 0 is styled as
                // selected here by hand.
                tab.select()
                tvTabName.setTextColor(Color.WHITE)
                tvTabIcon.setImageResource(
                    homePageTabData.tabList[position].tabIconSelectedId
                )
            }
            else -> {
                tvTabName.setTextColor(Color.parseColor("#99ffffff"))
                tvTabIcon.setImageResource(homePageTabData.tabList[position].tabIconId)
            }
        }
        tabView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Turning off clipping on the custom view and on its parent lets children such as the
        // badge draw outside their bounds.
        tab.customView = tabView
        tab.customView?.let {
            (it as? ViewGroup)?.clipChildren = false
            (it.parent as? ViewGroup)?.clipChildren = false
        }
    }

    private fun setupViewPager(homePageTabData: BralaBexHomePageTabData) {
        viewBinding.vp2HomePageFragmentRoot.apply {
            // Two pages on each side stay alive, and swiping is disabled, so pages change only
            // when a tab is tapped.
            offscreenPageLimit = 2
            isUserInputEnabled = false
            adapter = TabPagerAdapter(this@BralaBexHomePageActivity, homePageTabData.tabFragmentList)
        }
    }

    // 随底部面板滑动上移标签栏，并渐变当前页面的背景色
    override fun onBottomSheetSlide(offset: Float) {
        // With a 120 px tab bar and an offset of 0.5, topMargin becomes -60, which moves the bar
        // up by half its height.
        val topMargin = (viewBinding.tlHomePageTabRoot.height * offset)
        val tabLayoutParams =
            viewBinding.tlHomePageTabRoot.layoutParams as ViewGroup.MarginLayoutParams
        val newTabLayoutParams = tabLayoutParams.apply { this.topMargin = -topMargin.toInt() }
        viewBinding.tlHomePageTabRoot.layoutParams = newTabLayoutParams

        // The start color 0x000000 has zero alpha, so offset 0 gives a transparent background and
        // offset 1 gives theme_color. Values in between interpolate every ARGB channel.
        val color = ArgbEvaluatorCompat.getInstance().evaluate(
            offset,
            0x000000, ColorCompat.getColor(this, color.theme_color)
        ) as Int
        // This needs setupViewPager to have run first, because the adapter is cast and its
        // fragments list is indexed by currentItem.
        val currentFragment =
            (viewBinding.vp2HomePageFragmentRoot.adapter as TabPagerAdapter<*>)
                .fragments[viewBinding.vp2HomePageFragmentRoot.currentItem]
        when (currentFragment) {
            is RiverHomePageFragment -> {
                // The fragment must be added and not detached before its viewBinding is touched.
                if (currentFragment.isAdded && !currentFragment.isDetached) {
                    currentFragment.viewBinding.bsvOuterRoot.setBackgroundColor(color)
                }
            }
        }
    }

    fun setTabBadgeCount(count: Int) {
        // The badge always goes on the tab at index 1. Nothing happens if that tab or its custom
        // view is absent.
        viewBinding.tlHomePageTabRoot.getTabAt(1)?.customView?.run {
            findViewById<BudgeTextView>(R.id.btv_budge)?.setBudgeNum(count)
        }
    }

    private fun showGpsDialog() {
        // Only one GPS dialog is shown at a time, and none is created while the activity is
        // finishing.
        if (gpsDialog?.run { isShowing() } == true) return
        if (isFinishing) return
        gpsDialog = MessageDialog().also { dialog ->
            dialog.apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setMessage("您必须先打开GPS才能进行巡河！")
                setConfirmText("确定")
                setOnConfirmClickListener {
                    // Dismissing fires the dismiss listener, which clears gpsDialog.
                    dialog.dismiss()
                    ApkInstaller.openGpsSettings(this@BralaBexHomePageActivity)
                }
                setOnDismissListener {
                    // Clearing the reference lets a later false value create a new dialog.
                    gpsDialog = null
                }
            }
            dialog.showDialog(supportFragmentManager)
        }
    }

    override fun launchInspect() {
        // The flag is set before finish() so that onDestroy does not stop the track that starts
        // here.
        inspectLaunched = true
        // The !! throws if no inspect info exists at this point.
        val inspectInfo = getInspectInfo()!!
        trackManager.startTrack(inspectInfo.localInspectId)
        ActivityNavigator.startWithExtras(
            BralaBexInspectActivity::class.java,
            toBundle(
                "localInspectId" to inspectInfo.localInspectId,
                "inspectRelation" to inspectInfo.inspectRelation,
                "configCode" to configCode
            )
        )
        this@BralaBexHomePageActivity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!inspectLaunched) {
            // Leaving the home screen without starting an inspection stops tracking, passing this
            // activity's hash code as a string.
            trackManager.stopTrack(false, false, hashCode().toString())
        }
        gpsDialog?.apply {
            // dismissAllowingStateLoss is used because onDestroy can run after the activity's
            // state has been saved.
            if (isShowing()) dismissAllowingStateLoss()
            gpsDialog = null
        }
    }
}
