/*
 * Hosts the patrol home screen, whose tab titles and page fragments are built from tab data that
 * the presenter loads when the screen starts. initView binds the TabLayout and ViewPager2,
 * getMainTabDataSuccess fills tabList and fragmentList from route results, and then the adapter
 * and TabLayoutMediator link the two views. currentFragment follows the selected tab and drives
 * the refresh icon, the back key, the refresh click and the bottom-sheet styling. The same startup
 * also ends patrol tasks left open from earlier days, resumes a task still open today, and starts
 * the trajectory upload service, which onDestroy stops.
 */
package com.telrolia.patrolcore.homepage.view.activity

import logger.LogFacade
import web.BackHandlingFragment
import v4.WebRefreshFragment
import app.bootstrap.AppUtils

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.didi.drouter.annotation.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.adapter.ViewPagerAdapter
import com.telrolia.patrolcore.base.BaseActivity
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.constant.InspectLaunchMode
import com.telrolia.patrolcore.data.api.response.MainTabResponseData
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.databinding.ActivityPatrolHomeBinding
import com.telrolia.patrolcore.extension.stopService
import com.telrolia.patrolcore.homepage.contract.PatrolHomeContract
import com.telrolia.patrolcore.homepage.presenter.PatrolHomePresenter
import com.telrolia.patrolcore.homepage.view.fragment.InspectTaskHomeFragment
import com.didi.drouter.api.DRouter
import com.telrolia.patrolcore.service.TrajectoryUploadService
import com.telrolia.patrolcore.widget.BottomSheetView
import com.telrolia.widget.view.AlphaTextView
import kotlinx.coroutines.launch

/**
 * 巡查页面
 */
@Router(path = "/patrol/tabPage")
open class PatrolHomeActivity : BaseActivity<PatrolHomePresenter>(), PatrolHomeContract.IPatrolHomeView,
    View.OnClickListener, BottomSheetView.BottomSheetSlideListener {

    private lateinit var viewBinding: ActivityPatrolHomeBinding

    /**
     * Page whose fragment is on top; it is set by tab selection and read by back, refresh and
     * slide handling.
     */
    private var currentFragment: Fragment? = null
    private val tabList = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()

    /**
     * Cached root of the current fragment's bottom sheet; it is looked up on the first slide
     * callback and reused after that.
     */
    var llBsvOuterRoot: LinearLayout? = null

    var tlTaskAction: TabLayout? = null
    var vpTaskShow: ViewPager2? = null

    /**
     * Index of the tab flagged as checked in the tab data, or -1 when no tab is flagged.
     */
    private var preSelectedIndex = -1

    override fun initData() {
        super.initData()

        // 标题
        var title = intent.getStringExtra("patrolHomeTitle")
        // A missing or empty title extra falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            title = "专项行动巡查"
        }
        viewBinding.root.findViewById<TextView>(R.id.tvTitle)?.text = title

        // Each presenter call runs in its own coroutine, so these three start independently of
        // each other. The service calls below run on the calling thread.
        launch {
            presenter.getTabData()
        }
        launch {
            // 停止当日之前未结束的巡查
            presenter.stopUnfinishedPatrolTaskBeforeToday()
        }
        launch {
            // 判断今天有没有已经开始未结束的任务
            presenter.getTodayUnFinishedTask()
        }
        // 开启巡查位置上传服务
        presenter.startTrajectoryUploadService()

        presenter.startInspectDeleteService()
    }

    /**
     * 联动TabLayout和ViewPager2
     */
    private fun combineTabLayoutAndViewPager() {
        // On attach, the mediator builds one tab per adapter item and runs this block for each
        // position. Titles are looked up in tabList by that position, so tabList needs at least as
        // many entries as fragmentList.
        tlTaskAction?.let { tabLayout ->
            vpTaskShow?.let { viewPager ->
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    LogFacade.debugFormat("tab位置:" + tab + "," + position)
                    getTabView()?.let {
                        val textView = it.findViewById<TextView>(R.id.tabText)
                        textView.text = tabList[position]
                        tab.customView = it
                        // The first tab is marked selected here because tab 0 is the page the
                        // pager shows first.
                        if (position == 0) {
                            textView.isSelected = true
                            // 设置当前顶层的Fragment
                            currentFragment = fragmentList[0]
                            tabLayout.selectTab(tab)
                        }
                    }
                }.attach()
            }
        }

        tlTaskAction?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // A reselected tab still updates the refresh icon, using the same check as a new
                // selection.
                if (currentFragment is BackHandlingFragment) {
                    viewBinding.root.findViewById<View>(R.id.ivRefresh).visibility = View.VISIBLE
                } else {
                    viewBinding.root.findViewById<View>(R.id.ivRefresh).visibility = View.GONE
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // The bounds check keeps a tab without a matching fragment from indexing past
                    // fragmentList.
                    if (tab.position >= 0 && tab.position < fragmentList.size) {
                        currentFragment = fragmentList[tab.position]
                        if (currentFragment is BackHandlingFragment) {
                            viewBinding.root.findViewById<View>(R.id.ivRefresh).visibility =
                                View.VISIBLE
                        } else {
                            viewBinding.root.findViewById<View>(R.id.ivRefresh).visibility = View.GONE
                        }
                        // The inspect-task page sits directly under the toolbar, and any other
                        // page sits under the split view. The old BELOW rule is removed before the
                        // new one is added, and the params are reassigned so the pager lays out
                        // again.
                        if (currentFragment is InspectTaskHomeFragment) {
                            val param = vpTaskShow?.layoutParams as? RelativeLayout.LayoutParams
                            param?.removeRule(RelativeLayout.BELOW)
                            param?.addRule(
                                RelativeLayout.BELOW,
                                R.id.rlToolBar
                            )
                            param?.let { vpTaskShow?.layoutParams = it }
                        } else {
                            val param = vpTaskShow?.layoutParams as? RelativeLayout.LayoutParams
                            param?.removeRule(RelativeLayout.BELOW)
                            param?.addRule(
                                RelativeLayout.BELOW,
                                R.id.splitView
                            )
                            param?.let { vpTaskShow?.layoutParams = it }
                        }
                    }
                }
                val customView = tab?.customView
                customView?.findViewById<TextView>(R.id.tabText)?.isSelected = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                customView?.findViewById<TextView>(R.id.tabText)?.isSelected = false
            }

        })
    }

    private fun initClickListener() {
        viewBinding.root.findViewById<View>(R.id.ivBack).setOnClickListener(this)
        viewBinding.root.findViewById<View>(R.id.ivClose).setOnClickListener(this)
        viewBinding.root.findViewById<View>(R.id.ivRefresh).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.ivBack -> {
                    onBackPressed()
                }
                R.id.ivClose -> finish()
                R.id.ivRefresh -> {
                    // Refresh only reaches pages that are WebRefreshFragment instances. The icon's
                    // visibility depends on BackHandlingFragment instead.
                    if (currentFragment != null && currentFragment is WebRefreshFragment) {
                        (currentFragment as WebRefreshFragment).refreshWeb()
                    }
                }
            }
        }
    }

    /**
     * 需要预先配置的权限
     */
    override fun getRequestPermissionList(): MutableList<String> {
        val permissionList = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Below Android Q, storage writing is requested. From Q on, background location is
        // requested, because that permission exists from that API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissionList
    }

    /**
     * 设置布局
     */
    override fun setLayout(): View {
        // viewBinding is lateinit and other methods read it, so they depend on this assignment
        // having run first.
        viewBinding = ActivityPatrolHomeBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        super.initListener()

        initClickListener()
    }

    /**
     * 初始化数据
     */
    private fun initTabData() {
        // Adds one blank tab for each title. Titles and custom views are applied later by the
        // mediator.
        for (title in tabList) {
            tlTaskAction?.newTab()?.let {
                tlTaskAction?.addTab(it)
            }
        }
    }

    /**
     * 初始化 ViewPager 数据
     */
    private fun initViewPagerData() {
        vpTaskShow?.apply {
            // Up to three pages on each side of the current one stay alive. Swiping is disabled,
            // so only tab taps change the page. The adapter receives the same fragmentList
            // instance that this activity fills.
            offscreenPageLimit = 3
            isUserInputEnabled = false
            adapter = ViewPagerAdapter(this@PatrolHomeActivity, fragmentList)
        }
    }

    /**
     * 获取 Tab 样式
     */
    open fun getTabView(): View? {
        // The tab view is inflated against the TabLayout for layout params but is not attached,
        // because the mediator sets it as the tab's custom view.
        return LayoutInflater.from(this).inflate(
                R.layout.prtrol_core_task_list_tab_layout,
                tlTaskAction, false
            )
    }

    /**
     * 获取 ViewPager(ViewPager2)
     */
    open fun getViewPager2(): ViewPager2 {
        return findViewById<ViewPager2>(R.id.vpTaskShow)
    }

    /**
     * 获取 TabLayout
     */
    open fun getTabLayout(): TabLayout? {
        return findViewById<TabLayout>(R.id.tlTaskAction)
    }

    override fun initView() {
        super.initView()

        tlTaskAction = getTabLayout()
        vpTaskShow = getViewPager2()
        // Child 0 is the pager's internal scrolling view; switching it off removes the overscroll
        // glow at the page edges.
        vpTaskShow?.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
    }


    /**
     * 获取主Tab页面数据失败
     */
    override fun getMainTabDataFailed() {
        LogFacade.debugFormat("获取tab数据失败！")
        // The dialog's action starts the tab-data load again, so a failure can be retried from the
        // dialog.
        showAlertDialog(null) {
            launch {
                presenter.getTabData()
            }
        }
    }

    /**
     * 获取主Tab页面数据成功
     */
    override fun getMainTabDataSuccess(mainTabResponseData: List<MainTabResponseData>) {
        LogFacade.debugFormat("获取tab数据成功")
        // Both lists are cleared so that a repeated load rebuilds the tabs instead of adding to
        // them.
        tabList.clear()
        fragmentList.clear()
        for (index in 0 until mainTabResponseData.size) {
            tabList.add(mainTabResponseData[index].name)
            AppUtils
                .route(mainTabResponseData[index].route)
                .start(this) { response ->
                    val fragment = response.fragment
                    fragment?.let {
                        // 如果当前URL不为空，我们就添加到当前页面，设置上参数
                        if (!TextUtils.isEmpty(mainTabResponseData[index].url)) {
                            // A non-empty url replaces the fragment's arguments with a bundle that
                            // holds only "url".
                            fragment.arguments = bundleOf("url" to mainTabResponseData[index].url)
                        }
                        // type is merged into whatever bundle exists. With both url and type set,
                        // the arguments end as {url, type}; with only type, they end as {type}.
                        if (!TextUtils.isEmpty(mainTabResponseData[index].type)) {
                            var bundle = fragment.arguments
                            if (bundle == null) {
                                bundle = bundleOf("type" to mainTabResponseData[index].type)
                            } else {
                                bundle.putString("type", mainTabResponseData[index].type)
                            }
                            fragment.arguments = bundle
                        }
                        // 监听巡查列表
                        if (fragment is InspectTaskHomeFragment) {
                            // Inspect-task pages report bottom-sheet slides back to
                            // onBottomSheetSlide.
                            fragment.bottomSheetSlideListener = this
                        }
                        fragmentList.add(fragment)
                    }
                }
            // 获取当前位置
            if (mainTabResponseData[index].checked) {
                // When several items are checked, the last one wins.
                preSelectedIndex = index
            }
        }
        // 根据tab数据设置Tab的个数
        initTabData()
        // 根据描述设置ViewPager的个数
        initViewPagerData()
        // 联动数据
        combineTabLayoutAndViewPager()
        // The saved selection is applied after the mediator is attached, so it overrides the
        // default selection of tab 0.
        if (preSelectedIndex >= 0 && preSelectedIndex < tabList.size) {
            tlTaskAction?.selectTab(tlTaskAction?.getTabAt(preSelectedIndex))
        }
    }

    /**
     * 当日之前的巡查任务都终止结束
     */
    override fun stopTodayBeforeTaskSuccess() {
        showTipsDialog("今天之前未结束的巡查已自动结束！")
    }

    /**
     * 显示当日了继续巡查任务
     */
    override fun showTodayUnFinishDialog(inspect: Inspect) {
        LogFacade.debugFormat("今天有未结束的任务，直接跳转继续该任务！" + inspect)
        // A tips dialog that is still showing is dismissed before leaving the screen; state loss
        // is allowed because the activity finishes right away.
        tipsDialog?.let {
            if (it.isShowing) {
                it.dismissAllowingStateLoss()
            }
        }
        // Opens the inspection page to resume the given task immediately, without stopping earlier
        // tasks again. This screen then closes.
        DRouter.build("/patrol/inspect/special").putExtras(
            bundleOf(
                "resumeInspect" to inspect,
                "inspectLaunch" to InspectLaunchMode.HOME_LAUNCH.mode,
                "stopTodayBeforeInspect" to false,
                "startInspectImmediately" to true
            )
        ).start()
        finish()
    }

    override fun onBackPressed() {
        // When the current page has its own back history, the back key moves through that history
        // before the activity handles it.
        if (currentFragment != null && currentFragment is BackHandlingFragment) {
            if ((currentFragment as BackHandlingFragment).canGoBack()) {
                (currentFragment as BackHandlingFragment).goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 停止巡查轨迹更新
        stopService(TrajectoryUploadService::class.java)
    }

    override fun setPresenter(): PatrolHomePresenter {
        presenter = PatrolHomePresenter(this)
        return presenter
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }

    open fun getBsvOuterRoot(): LinearLayout? {
        // The return inside apply leaves getBsvOuterRoot. The result is null when there is no
        // current fragment or it has no view yet.
        currentFragment?.view?.apply {
            return findViewById<LinearLayout>(R.id.bsvOuterRoot)
        }
        return null
    }

    override fun onBottomSheetSlide(slideOffset: Float) {
        val sampleText = findViewById<View?>(R.id.sampleText)
        sampleText?.let {
            // The tab bar height shrinks as the sheet opens, following sampleText's height. For a
            // height of 120, an offset of 0.25 gives 90 and an offset of 1 gives 0.
            val height = sampleText.height
            val layoutParams = tlTaskAction?.layoutParams
            layoutParams?.height = (height * (1 - slideOffset)).toInt()
            Log.d("TAG", "设置高度:${layoutParams?.height}")
            tlTaskAction?.layoutParams = layoutParams
        }
        // 获取当前Fragment的最外层布局，修改材质，根事数据变化而变化
        if (llBsvOuterRoot == null) {
            llBsvOuterRoot = getBsvOuterRoot()
        }
        // 修改布局透明度
        val alpha = (0xff * slideOffset).toInt()
        val backColor = Color.argb(alpha, 0xff, 0xff, 0xff)
        LogFacade.debugFormat("背景色:" + backColor + ",,," + alpha + ",,,," + 0xffffffff)
        llBsvOuterRoot?.setBackgroundColor(backColor)

        // The start button's background changes only at exactly fully open (1) or fully closed
        // (0). Offsets in between keep the last background.
        if (slideOffset == 1f) {
            currentFragment?.view?.apply {
                findViewById<AlphaTextView?>(R.id.tvStartInspect)
                    ?.setBackgroundResource(R.drawable.drawable_roud_blue_shape)
            }
        } else if (slideOffset == 0f) {
            currentFragment?.view?.apply {
                findViewById<AlphaTextView?>(R.id.tvStartInspect)
                    ?.setBackgroundResource(R.drawable.drawable_down_roud_shape)
            }
        }
    }

}
