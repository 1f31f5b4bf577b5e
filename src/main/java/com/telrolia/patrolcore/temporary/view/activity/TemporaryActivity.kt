/*
 * Hosts the stored-record list, reachable through its route path, for the fragment declared in the
 * layout under temporaryFragment. setLayout inflates and keeps the view binding. It must run
 * before initView and initListener, which read the lateinit viewBinding. initView passes the
 * launching intent's extras to the fragment and adjusts the shared title bar. Fragment messages
 * are ignored.
 */
package com.telrolia.patrolcore.temporary.view.activity

import android.view.View
import android.widget.TextView

import com.didi.drouter.annotation.Router
import com.telrolia.patrolcore.PatrolCoreResources
import com.telrolia.patrolcore.base.BaseActivity
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.databinding.ActivityTemporaryBinding
import com.telrolia.patrolcore.temporary.contract.TemporaryActivityContract
import com.telrolia.patrolcore.temporary.presenter.TemporaryActivityPresenter

/**
 * 暂存任务
 */
@Router(path = "/patrol/activity/temporary")
class TemporaryActivity : BaseActivity<TemporaryActivityPresenter>(),
    TemporaryActivityContract.ITemporaryActivityView {

    private lateinit var viewBinding: ActivityTemporaryBinding

    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        viewBinding.root.findViewById<View>(PatrolCoreResources.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        val temporaryFragment =
            supportFragmentManager.findFragmentById(PatrolCoreResources.id.temporaryFragment)
        // Forwards the intent extras, including any "type" value, as the fragment's arguments.
        // TemporaryFragment later reads that value to choose which detail screen to open.
        temporaryFragment?.arguments = intent.extras
        // The refresh button is hidden because the list reloads itself on resume.
        viewBinding.root.findViewById<View>(PatrolCoreResources.id.ivRefresh).setVisibility(View.GONE)
        viewBinding.root.findViewById<TextView>(com.telrolia.patrolcore.R.id.tvTitle).text = "巡查记录"
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }

    /**
     * Assigns viewBinding. Any access to it before this call throws.
     */
    override fun setLayout(): View {
        viewBinding = ActivityTemporaryBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun setPresenter(): TemporaryActivityPresenter {
        return TemporaryActivityPresenter(this)
    }

}
