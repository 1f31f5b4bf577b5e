/*
 * Screen showing the patrol record list, reachable through the router path "/patrol/issue/record".
 * It hosts an IssueRecordFragment found by tag and passes it the launching intent's extras.
 * initView and initListener read viewBinding, so they rely on setLayout having assigned it first.
 */
package com.telrolia.patrolcore.issue.view.activity

import android.view.View
import android.widget.TextView
import com.didi.drouter.annotation.Router
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseActivity
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.databinding.ActivityIssueRecordBinding
import com.telrolia.patrolcore.issue.contract.IssueRecordActivityContract
import com.telrolia.patrolcore.issue.presenter.IssueRecordActivityPresenter
import com.telrolia.patrolcore.issue.view.fragment.IssueRecordFragment

/**
 * 巡查记录
 */
@Router(path = "/patrol/issue/record")
class IssueRecordActivity : BaseActivity<IssueRecordActivityPresenter>(),
    IssueRecordActivityContract.IIssueRecordActivityView {

    var issueRecordFragment: IssueRecordFragment? = null
    lateinit var viewBinding: ActivityIssueRecordBinding

    /**
     * 需要申请的权限
     */
    override fun getRequestPermissionList(): List<String> {
        // This screen requests no runtime permissions.
        return emptyList()
    }

    override fun initListener() {
        super.initListener()

        viewBinding.root.findViewById<View>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()

        // Null if no fragment with this tag is attached; the extras are then not forwarded.
        issueRecordFragment =
            supportFragmentManager.findFragmentByTag("issueRecordFragment") as? IssueRecordFragment
        issueRecordFragment?.arguments = intent.extras

        viewBinding.root.findViewById<TextView>(R.id.tvTitle).text = "巡查记录"
        // The shared title bar's refresh icon is hidden on this screen.
        viewBinding.root.findViewById<View>(R.id.ivRefresh).visibility = View.GONE
    }

    override fun setLayout(): View {
        viewBinding = ActivityIssueRecordBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun setPresenter(): IssueRecordActivityPresenter {
        return IssueRecordActivityPresenter(this)
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }
}
