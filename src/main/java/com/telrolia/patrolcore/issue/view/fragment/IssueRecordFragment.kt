/*
 * Lists the issue records of one inspection and opens a chosen record in a screen that offers
 * deletion. The inspection comes from the fragment arguments, and onResume asks the presenter for
 * its records on every resume. The presenter answers through getIssueRecordSuccess or
 * getIssueRecordFailedOrEmpty, which switch between the list and an empty-state image. Clicking a
 * row starts SpecialIssueActivity with that record's issue and issueShowDelete set to true, and
 * coming back here triggers a fresh load.
 */
package com.telrolia.patrolcore.issue.view.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.databinding.FragmentIssueRecordBinding
import com.telrolia.patrolcore.inspect.view.activity.InspectActivity
import com.telrolia.patrolcore.issue.adapter.IssueRecordFragmentAdapter
import com.telrolia.patrolcore.issue.contract.IssueRecordFragmentContract
import com.telrolia.patrolcore.issue.presenter.IssueRecordFragmentPresenter
import com.telrolia.patrolcore.issue.view.activity.SpecialIssueActivity
import kotlinx.coroutines.launch

class IssueRecordFragment : BaseFragment<IssueRecordFragmentPresenter>(),
    IssueRecordFragmentContract.IIssueRecordFragmentView,
    IssueRecordFragmentAdapter.IssueRecordItemClickListener {

    private lateinit var viewBinding: FragmentIssueRecordBinding

    /**
     * Stays null until the arguments supply a parcelable under "currentInspect", and remains null
     * if they never do.
     */
    var inspect: Inspect? = null
    /**
     * Replaced by a new adapter on each successful load.
     */
    var adapter: IssueRecordFragmentAdapter? = null

    override fun setPresenter(): IssueRecordFragmentPresenter {
        return IssueRecordFragmentPresenter(this)
    }

    override fun setFragmentLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = FragmentIssueRecordBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initDataAfterInflate() {

    }

    override fun getArgumentData() {
        inspect = arguments?.getParcelable("currentInspect")
    }

    /**
     * Hides the list and shows the empty image, for both failed and empty loads.
     */
    override fun getIssueRecordFailedOrEmpty() {
        viewBinding.rvIssueRecordShow.visibility = View.GONE
        viewBinding.ivNoIssueRecord.visibility = View.VISIBLE
    }

    override fun getIssueRecordSuccess(issueReportFragmentAdapterDataWrapperList: List<IssueReportFragmentAdapterDataWrapper>) {
        viewBinding.rvIssueRecordShow.visibility = View.VISIBLE
        viewBinding.ivNoIssueRecord.visibility = View.GONE
        // A new adapter with this fragment as its click listener is built on each load rather than
        // updating the old one.
        adapter = IssueRecordFragmentAdapter(issueReportFragmentAdapterDataWrapperList, this)
        viewBinding.rvIssueRecordShow.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.rvIssueRecordShow.adapter = adapter
    }

    /**
     * The issue's relationData JSON is parsed into an IssueRelationDataWrapper before being put
     * into the bundle, and issueShowDelete true makes the opened screen show its delete button.
     */
    override fun onIssueRecordItemClick(
        position: Int,
        issueReportItemData: IssueReportFragmentAdapterDataWrapper
    ) {
        //打开问题详情界面
        val bundle = bundleOf(
            "type" to "hzy",
            "relation" to PatrolCore.GSONInstance.fromJson(
                issueReportItemData.bindIssue.relationData,
                IssueRelationDataWrapper::class.java
            ),
            "currentInspect" to inspect,
            "bindIssue" to issueReportItemData.bindIssue,
            "issueForWatch" to false,
            "issueShowDelete" to true
        )
        // The result comes back under InspectActivity.ISSUE_REQUEST_CODDE.
        startActivityForResult(
            Intent(requireContext(), SpecialIssueActivity::class.java).apply {
                putExtras(bundle)
            },
            InspectActivity.ISSUE_REQUEST_CODDE
        )
    }

    override fun onResume() {
        super.onResume()
        // The arguments are read again here in case getArgumentData has not yet set the
        // inspection.
        if (inspect == null) {
            inspect = arguments?.getParcelable("currentInspect")
        }
        inspect?.let {
            // The load runs in a coroutine, and getIssueRecord reports back through the view
            // callbacks.
            launch {
                // 获取巡检问题记录
                presenter.getIssueRecord(it)
            }
        } ?: run {
            // Without an inspection nothing is loaded and the empty image is shown, as for a
            // failed load.
            viewBinding.rvIssueRecordShow.visibility = View.GONE
            viewBinding.ivNoIssueRecord.visibility = View.VISIBLE
        }
    }

}
