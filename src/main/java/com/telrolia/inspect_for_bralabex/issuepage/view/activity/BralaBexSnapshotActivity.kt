/*
 * Lists the snapshot issue reports for one inspection and starts new ones. initView reads
 * editEnable and InspectInfo from the intent, hides the capture button when editing is off, and
 * requests records by inspectId and the type from snapshotConfig. Records come back through the
 * snapshotRecordList observer registered in onPreInit. showSnapshotList switches between a
 * placeholder and a vertical list. Capturing needs inspection info and a cached location. It opens
 * BralaBexIssuePageActivity through resultLauncher, and a RESULT_OK return reloads the records.
 */
package com.telrolia.inspect_for_bralabex.issuepage.view.activity

import entity.InspectInfo
import entity.IssueReport

import snapshot.SnapshotRecordAdapter

import location.LocationCache

import app.bundle.toBundle

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager

import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigType
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexSnapshotBinding
import com.telrolia.inspect_for_bralabex.issuepage.viewmodel.BralaBexSnapshotViewModel

/**
 * 随手拍界面
 */
class BralaBexSnapshotActivity :
    BaseActivity<ActivityBralaBexSnapshotBinding, BralaBexSnapshotViewModel>() {

    /**
     * Null until initView reads it from the extras; while null, no records are requested and the
     * capture button only shows a tip.
     */
    private var inspectInfo: InspectInfo? = null

    private var snapshotAdapter: SnapshotRecordAdapter? = null

    /**
     * Taken from viewModel.snapshotConfig. Both this and inspectInfo must be non-null before any
     * record request is made.
     */
    private var issueConfigType: IssueConfigType? = null

    /**
     * Defaults to true and is also passed to every adapter built in showSnapshotList.
     */
    private var editEnable = true

    // 事件上报界面
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                loadSnapshotRecords()
            }
        }

    override fun applyStatusBar() {
    }

    override fun onPreInit() {
        super.onPreInit()
        viewModel.apply {
            // 观察获取到的随手拍事杰
            snapshotRecordList.observe(this@BralaBexSnapshotActivity) {
                showSnapshotList(it)
            }
        }
    }

    override fun onNetworkStateChanged(state: NetworkState) {

    }

    override fun getRequestPermissionList(): List<String> {
        return listOf()
    }

    override fun initListener() {
        super.initListener()
        viewBinding.btnSnapshot.setOnClickListener {
            // 进行随手拍
            val point = LocationCache.getLocationPoint()
            if (inspectInfo != null) {
                if (point != null) {
                    val intent = Intent(this@BralaBexSnapshotActivity, BralaBexIssuePageActivity::class.java)
                    // These keys are the contract with the issue page, which must read the same
                    // names. The boolean marks the launch as a snapshot issue.
                    intent.putExtras(
                        toBundle(
                            "reportPageConfig" to viewModel.snapshotConfig,
                            "locationPoint" to point,
                            "inspectParcelable" to inspectInfo,
                            "bralaBexSnapshotIssue" to true
                        )
                    )
                    resultLauncher.launch(intent)
                } else {
                    showTipsDialog("请等待获取定位信息！")
                }
            } else {
                showTipsDialog("巡查状态异常！")
            }
        }
    }

    override fun initView() {
        super.initView()
        // Missing extras and a missing key both resolve to true, so editing is on unless
        // explicitly disabled.
        editEnable = intent.extras?.getBoolean("editEnable", true) ?: true

        if (!editEnable) {
            viewBinding.btnSnapshot.visibility = View.GONE
        } else {
            viewBinding.btnSnapshot.visibility = View.VISIBLE
        }

        inspectInfo = intent.extras?.getParcelable("inspectParcelable")
        issueConfigType = viewModel.snapshotConfig?.type
        viewBinding.root.findViewById<TextView>(R.id.tvToolbarTitle).text = "随手拍"
        // If either value is null, no request is sent and the observer never fires from this call.
        if (inspectInfo != null && issueConfigType != null) {
            viewModel.getSnapshotRecord(inspectInfo!!.inspectId, issueConfigType!!)
        }
    }

    private fun loadSnapshotRecords() {
        if (inspectInfo != null && issueConfigType != null) {
            viewModel.getSnapshotRecord(inspectInfo!!.inspectId, issueConfigType!!)
        }
    }

    private fun showSnapshotList(snapshotList: List<IssueReport>?) {
        if (!snapshotList.isNullOrEmpty()) {
            viewBinding.flNoSnapshotRecord.visibility = View.GONE
            viewBinding.rvSnapshotRecord.visibility = View.VISIBLE
            // With a null inspectInfo the list is shown but no adapter is attached.
            inspectInfo?.let {
                // Each emission builds a new adapter and layout manager, replacing the previous
                // ones instead of updating them.
                snapshotAdapter = SnapshotRecordAdapter(it, snapshotList, editEnable)
                viewBinding.rvSnapshotRecord.layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                viewBinding.rvSnapshotRecord.adapter = snapshotAdapter
            }
        } else {
            // A null or empty list shows the placeholder and hides the RecyclerView.
            viewBinding.flNoSnapshotRecord.visibility = View.VISIBLE
            viewBinding.rvSnapshotRecord.visibility = View.GONE
        }
    }

}
