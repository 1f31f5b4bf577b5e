/*
 * Hosts an inflated bottom-sheet layout whose content root is driven by a BottomSheetBehavior,
 * with a TabLayout choosing which RecyclerView adapter the sheet shows. initView inflates the
 * layout, sets the peek height and wires two listeners: sheet state changes swap the handle icon
 * and slide offsets go to bottomSheetDragListener, while tab selection swaps rvShow's adapter by
 * tab position. initTabAndList fills adapterList and the tabs that tab switching draws from. Item
 * clicks from action adapters are remembered so the chosen item can be re-highlighted after a tab
 * switch.
 */
package com.telrolia.patrolcore.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.BottomSheetViewActionAdapterData
import com.telrolia.patrolcore.homepage.adapter.BottomSheetViewActionAdapter

class BottomSheetView : ViewGroup, BottomSheetViewActionAdapter.IBottomSheetViewItemClickListener {
    lateinit var ivState: ImageView
    lateinit var tlAction: TabLayout
    lateinit var rvShow: RecyclerView
    /**
     * Attached to bsvContentRoot rather than to this view; its state changes and slide offsets
     * feed the callback set up in initView.
     */
    lateinit var behavior: BottomSheetBehavior<*>
    lateinit var bsvContentRoot : ConstraintLayout
    var bottomSheetDragListener: BottomSheetSlideListener? = null
    var adapterList: MutableList<RecyclerView.Adapter<*>> = mutableListOf()
    /**
     * Last item data reported through onBottomSheetViewItemClick; it is handed to checkSelection
     * each time a tab switch lands on an action adapter.
     */
    var currentBottomSheetClickItemData: Any? = null
    /**
     * Width and height from the last measure pass whose height mode was EXACTLY; they stay 0 until
     * such a pass happens and are what setMeasuredDimension reports.
     */
    var exactlyHeight = 0
    var exactlyWidth = 0

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyledId: Int) : super(
        context,
        attrs,
        defStyledId
    ) {
        initView()
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.widget_bottom_sheet_view, this, false)
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        tlAction = contentView.findViewById(R.id.tlAction)
        rvShow = contentView.findViewById(R.id.rvActionShow)
        rvShow.layoutManager = LinearLayoutManager(context)
        ivState = findViewById(R.id.ivBsvState)
        bsvContentRoot = contentView.findViewById(R.id.bsvContentRoot)

        //控制显示
        behavior = BottomSheetBehavior.from(bsvContentRoot)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.isFitToContents = true
        // Peek height is two fifths of the screen in integer arithmetic; e.g. a screen height of
        // 2000 gives 2000 * 20 / 50 = 800 pixels.
        behavior.peekHeight = PatrolCore.screenHeight * 20 / 50

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.d("TAG", "状态变化:${stateToString(newState)}")
                // Only the collapsed and expanded states change the icon; dragging, settling and
                // other states leave the last icon in place.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        //向上打开，合起状态
                        ivState.setImageResource(R.mipmap.bottom_sheet_open)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        ivState.setImageResource(R.mipmap.bottom_sheet_close)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetDragListener?.apply {
                    this.onBottomSheetSlide(slideOffset)
                }
            }

        })

        tlAction.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    //切换内容区域
                    if (rvShow.adapter != null) {
                        rvShow.adapter = adapterList[this.position]
                        (rvShow.adapter as? BottomSheetViewActionAdapter)?.apply {
                            checkSelection(currentBottomSheetClickItemData as? BottomSheetViewActionAdapterData)
                        }
                    }
                }
            }

        })
    }

    /**
     * The array index is the BottomSheetBehavior state constant itself, from STATE_DRAGGING at 1
     * to STATE_HALF_EXPANDED at 6, with index 0 unused.
     */
    private fun stateToString(state: Int): String {
        return arrayOf(
            "",
            "STATE_DRAGGING",
            "STATE_SETTLING",
            "STATE_EXPANDED",
            "STATE_COLLAPSED",
            "STATE_HIDDEN",
            "STATE_HALF_EXPANDED"
        )[state]
    }

    /**
     * 测量模式
     */
    fun getMode(measureSpec: Int): String {
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> {
                "EXACTLY"
            }
            MeasureSpec.UNSPECIFIED -> {
                "UNSPECIFIED"
            }
            MeasureSpec.AT_MOST -> {
                "AT_MOST"
            }
            else -> {
                "unknown"
            }
        }
    }

    /**
     * 初始化tab和list
     */
    fun initTabAndList(tabNameList: List<String>, adapterList: List<RecyclerView.Adapter<*>>) {
        // Action adapters get this view as their click listener so onBottomSheetViewItemClick can
        // record the chosen item; other adapter types are stored but not wired.
        adapterList.forEach {
            (it as? BottomSheetViewActionAdapter)?.apply {
                this.iBottomSheetViewItemClickListener = this@BottomSheetView
            }
        }
        // The adapters are copied into this view's own list, so later changes to the caller's list
        // do not change what tabs switch to.
        this.adapterList.clear()
        this.adapterList.addAll(adapterList)

        tabNameList.forEach {
            val tab = tlAction.newTab()
            val tabView = LayoutInflater.from(context).inflate(R.layout.bsv_tablayout_view, tlAction, false)
            val tabText = tabView.findViewById<TextView>(R.id.tabText)
            tabText.text = it
            tab.customView = tabView
            tlAction.addTab(tab)
            // The first name's tab has its text view marked selected so its custom view shows the
            // selected look from the start.
            if (tabNameList.indexOf(it) == 0) {
                tabText.isSelected = true
                tlAction.selectTab(tab)
            }
        }
        // Setting the first adapter after the tabs exist lets later tab selections pass the null
        // check in onTabSelected; an empty adapterList throws here.
        rvShow.adapter = this.adapterList[0]
    }

    override fun onBottomSheetViewItemClick(position: Int, data: Any) {
        Log.d("TAG", "bottomSheetView中的item点击:${data}")
        currentBottomSheetClickItemData = data
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (child in children) {
            Log.d("TAG", "孩子高度:${child.measuredWidth},${child.measuredHeight}")
            // Each child is placed at the top-left with its measured size, regardless of the l, t,
            // r, b bounds given to this view.
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (child in children) {
            // Each child is measured at exactly the parent's offered size whatever the incoming
            // mode; with the one child initView adds, a 1080 by 1920 EXACTLY spec stores width
            // 1080 and height 1920.
            measureChild(
                child,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
            )
            width += child.measuredWidth
            height += child.measuredHeight
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                exactlyHeight = height
                exactlyWidth = width
            }
            Log.d("TAG", "测量模式:${getMode(heightMeasureSpec)}")
        }
        // In non-EXACTLY height modes the sizes from the last EXACTLY pass are reported, or 0 by 0
        // before any such pass.
        setMeasuredDimension(exactlyWidth, exactlyHeight)
    }

    interface BottomSheetSlideListener {
        fun onBottomSheetSlide(offset: Float)
    }
}
