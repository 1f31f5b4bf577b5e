/*
 * Lists stored inspection records and opens a detail screen when one is tapped. After inflation it
 * binds an adapter that shares the dataList instance. Each onResume launches a coroutine that asks
 * the presenter to load records. The presenter answers through getTemporaryTaskSuccess, which
 * replaces the list contents in place, or getTemporaryTaskFailed, which shows the empty image.
 * Subclasses change behaviour by overriding setPresenter and getTemporaryTaskAdapter.
 */
package com.telrolia.patrolcore.temporary.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.drouter.annotation.Router
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.data.wrapper.TemporaryTaskWrapper
import com.telrolia.patrolcore.databinding.FragmentTemporaryLayoutBinding
import com.telrolia.patrolcore.extension.launchActivity
import com.telrolia.patrolcore.temporary.adapter.TemporaryTaskAdapter
import com.telrolia.patrolcore.temporary.contract.TemporaryFragmentContract
import com.telrolia.patrolcore.temporary.presenter.TemporaryFragmentPresenter
import com.telrolia.patrolcore.temporary.view.activity.SpecialInspectTemporaryDetailActivity
import com.telrolia.patrolcore.temporary.view.activity.TemporaryDetailActivity

import kotlinx.coroutines.launch
import logger.LogFacade

/**
 * 历史记录的fragment
 */
@Router(path = "/patrol/history")
open class TemporaryFragment : BaseFragment<TemporaryFragmentPresenter>(),
    TemporaryFragmentContract.ITemporaryView,
    TemporaryTaskAdapter.TemporaryTaskItemClickListener {
    lateinit var viewBinding: FragmentTemporaryLayoutBinding
    /**
     * The adapter holds this same list instance, so updates must mutate it rather than reassign
     * it.
     */
    val dataList: MutableList<TemporaryTaskWrapper> = ArrayList()
    var adapter: RecyclerView.Adapter<*>? = null
    var inspectType: String? = null

    /**
     * 获取缓存列表的adapter
     */
    open fun getTemporaryTaskAdapter(): TemporaryTaskAdapter? {
        // Returns null when there is no activityContext. In that case no adapter is attached and
        // loaded data is never shown.
        return activityContext?.let { TemporaryTaskAdapter(it, dataList, this) }
    }

    override fun getTemporaryTaskFailed() {
        LogFacade.debugFormat("获取缓存任务失败或者缓存列表为空")
        // 暂时空页面
        viewBinding.rvTemporaryShow.visibility = View.GONE
        viewBinding.ivNoTemporary.visibility = View.VISIBLE
    }

    override fun getTemporaryTaskSuccess(dataList: MutableList<TemporaryTaskWrapper>) {
        LogFacade.debugFormat("获取暂存任务成功$dataList")
        viewBinding.rvTemporaryShow.visibility = View.VISIBLE
        viewBinding.ivNoTemporary.visibility = View.GONE
        // If no adapter exists, the incoming data is discarded, even though the list was just made
        // visible.
        adapter?.let {
            this.dataList.clear()
            this.dataList.addAll(dataList)
            it.notifyDataSetChanged()
        }
    }

    override fun initDataAfterInflate() {
        activityContext?.let { context ->
            adapter = getTemporaryTaskAdapter()
            viewBinding.rvTemporaryShow.layoutManager = LinearLayoutManager(context)
            adapter?.let { viewBinding.rvTemporaryShow.adapter = it }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from a detail screen.
        launch {
            presenter.getTemporaryTask()
        }
    }

    override fun getArgumentData() {
    }

    override fun onTemporaryItemClick(position: Int, temporaryTaskWrapper: TemporaryTaskWrapper) {
        // Only the argument value "special" opens SpecialInspectTemporaryDetailActivity. A missing
        // or different "type" opens the plain TemporaryDetailActivity. Both receive the record's
        // inspect under "currentInspect".
        val bundle = bundleOf(
            "currentInspect" to temporaryTaskWrapper.inspect
        )

        // 从参数中读取巡查类型
        inspectType = arguments?.getString("type")
        // 专项巡查
        if (inspectType == "special") {
            launchActivity(SpecialInspectTemporaryDetailActivity::class.java, bundle)
        } else {
            launchActivity(TemporaryDetailActivity::class.java, bundle)
        }

    }

    override fun setFragmentLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = FragmentTemporaryLayoutBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun setPresenter(): TemporaryFragmentPresenter {
        // Stores the new presenter in the presenter field as well as returning it, so it can be
        // used before the base class assigns it.
        presenter = TemporaryFragmentPresenter(this)
        return presenter
    }
}
