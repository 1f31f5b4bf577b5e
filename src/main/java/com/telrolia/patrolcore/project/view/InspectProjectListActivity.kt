/*
 * Shows the user's project list and a two-tab header. initData starts the presenter's
 * getMyProjectList request and then builds the adapter. The presenter reports back through
 * getMyProjectListSuccess, which refills the list the adapter already holds. The two tab listeners
 * only swap text colours and which panel is visible; they do not reload any data.
 */
package com.telrolia.patrolcore.project.view

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.ecloudbase.R as BaseR
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseActivity
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.data.wrapper.ProjectWrapper
import com.telrolia.patrolcore.databinding.ActivityInspectProjectListBinding
import com.telrolia.patrolcore.project.adapter.ProjectAdapter
import com.telrolia.patrolcore.project.contract.InspectProjectListContract
import com.telrolia.patrolcore.project.presenter.InspectProjectListPresenter
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat

class InspectProjectListActivity : BaseActivity<InspectProjectListPresenter>(),
    InspectProjectListContract.IInspectTaskListView {

    lateinit var viewBinding: ActivityInspectProjectListBinding
    /**
     * This same list instance is handed to ProjectAdapter, so updates must clear and refill it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    var projectDataList: MutableList<ProjectWrapper> = ArrayList()
    /**
     * Stays null until initProjectAdapter runs. If a result arrives before then, the list is still
     * filled, and the adapter created afterwards shows it because it receives the same list.
     */
    var adapter: ProjectAdapter? = null

    override fun setPresenter(): InspectProjectListPresenter {
        return InspectProjectListPresenter(this)
    }

    override fun setLayout(): View {
        // viewBinding is lateinit and is assigned only here, so any member that reads it before
        // setLayout has run throws.
        viewBinding = ActivityInspectProjectListBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {

    }

    override fun initView() {
        super.initView()
        //设置标题
        viewBinding.root.findViewById<TextView>(R.id.ivBack).text = "巡查任务"
        //隐藏同步按钮
        viewBinding.root.findViewById<View>(R.id.ivRefresh).visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        // launch does not wait for the request to finish, so initProjectAdapter runs straight
        // away; the data arrives later through getMyProjectListSuccess.
        launch {
            presenter.getMyProjectList()
        }
        initProjectAdapter()
    }

    override fun initListener() {
        super.initListener()
        // Selecting "my projects" colours its tab with tab_text_selected, turns the other tab
        // black, shows vMyProject and hides vAllProject. The handler below mirrors this, so
        // exactly one panel is visible after either click.
        viewBinding.tvMyProject.setOnClickListener {
            viewBinding.tvMyProject.setTextColor(
                ContextCompat.getColor(
                    PatrolCore.application,
                    BaseR.color.tab_text_selected
                )
            )
            viewBinding.tvAllProject
                .setTextColor(Color.parseColor("#000000"))
            viewBinding.vAllProject.visibility = View.GONE
            viewBinding.vMyProject.visibility = View.VISIBLE
        }
        // Mirror of the handler above: it highlights tvAllProject and shows only vAllProject.
        viewBinding.tvAllProject.setOnClickListener {
            viewBinding.tvMyProject.setTextColor(Color.parseColor("#000000"))
            viewBinding.tvAllProject.setTextColor(
                ContextCompat.getColor(
                    PatrolCore.application,
                    BaseR.color.tab_text_selected
                )
            )
            viewBinding.vAllProject.visibility = View.VISIBLE
            viewBinding.vMyProject.visibility = View.GONE
        }
    }

    /**
     * Replaces the whole contents rather than appending, so a repeated callback never duplicates
     * rows; an empty result clears the list.
     */
    override fun getMyProjectListSuccess(projectWrapperList: List<ProjectWrapper>) {
        this.projectDataList.clear()
        this.projectDataList.addAll(projectWrapperList)
        // Redraws every row, because the list may have changed completely. If the adapter does not
        // exist yet, this call does nothing.
        adapter?.notifyDataSetChanged()
    }

    private fun initProjectAdapter() {
        adapter = ProjectAdapter(this, projectDataList)
        viewBinding.root.findViewById<RecyclerView>(R.id.rvProjectShow).apply {
            this.adapter = this@InspectProjectListActivity.adapter
            // A default LinearLayoutManager lays the rows out in a vertical scrolling list.
            val linearLayoutManager = LinearLayoutManager(this@InspectProjectListActivity)
            layoutManager = linearLayoutManager
        }
    }
}
