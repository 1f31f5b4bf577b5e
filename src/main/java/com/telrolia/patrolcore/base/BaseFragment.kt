/*
 * Runs a presenter-driven lifecycle for fragments. The presenter from setPresenter is made in
 * onCreate, made again in onViewCreated when its weak view link has been cleared, and detached in
 * onDestroyView; subclass setup then runs in initDataAfterInflate. On attach the host must
 * implement OnFragmentInteractionListener, which is kept as listener, and a BaseActivity host is
 * also kept as activityContext so the BaseView dialog calls can be passed on to it. Each instance
 * owns a main-thread coroutine scope that is cancelled in onDestroy.
 */
package com.telrolia.patrolcore.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseFragment<P : BasePresenter<*, *>> : Fragment(),
    BaseView, CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * Set in onCreate and possibly replaced in onViewCreated; reading it before onCreate throws
     * because it is lateinit.
     */
    lateinit var presenter: P
    /**
     * Stays null when the host is not a BaseActivity, and then each dialog method below does
     * nothing.
     */
    var activityContext: BaseActivity<*>? = null
    var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = setPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setFragmentLayout(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made again without onCreate (back stack) gets a presenter bound to this fragment
        // again, since onDestroyView detached the old one.
        if (!presenter.isAttach()) presenter = setPresenter()
        initDataAfterInflate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears only the presenter's weak reference, so its view getter returns null until
        // onViewCreated binds a new presenter.
        presenter.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope made once when this instance was built; it is not recreated, so later
        // launches in it start already cancelled.
        cancel()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is BaseActivity<*>) {
            this.activityContext = activity
        }
        // A host that does not implement the listener makes attach fail with a RuntimeException.
        if (activity is OnFragmentInteractionListener) {
            listener = activity
        } else {
            throw RuntimeException("${context}activity必须实现fragment中的通信接口")
        }
        getArgumentData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity<*>) {
            this.activityContext = context
        }
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("${context}activity必须实现fragment中的通信接口")
        }
        getArgumentData()
    }

    //自动注入presenter
    abstract fun setPresenter(): P

    //加载布局
    abstract fun setFragmentLayout(inflater: LayoutInflater, container: ViewGroup?): View

    //界面加载完毕之后调用
    abstract fun initDataAfterInflate()

    //获取传递的数据
    abstract fun getArgumentData()

    override fun showLoadingDialog() {
        activityContext?.showLoadingDialog()
    }

    override fun cancelLoadingDialog() {
        activityContext?.cancelLoadingDialog()
    }

    override fun showTipsDialog(message: String) {
        activityContext?.showTipsDialog(message)
    }

    override fun showAlertDialog(message: String?, block: (View) -> Unit) {
        activityContext?.showAlertDialog(message, block)
    }

    override fun showTipsDialog(message: String, action: () -> Unit) {
        activityContext?.showTipsDialog(message, action)
    }

    override fun showAlertDialog(
        message: String?,
        confirmBlock: (View) -> Unit,
        cancelBlock: (View) -> Unit
    ) {
        activityContext?.showAlertDialog(message, confirmBlock, cancelBlock)
    }

    /**
     * fragment相互通信
     */
    //接口
    interface OnFragmentInteractionListener {
        /**
         * The host gets messages that carry an Int code and an untyped data payload.
         */
        fun onFragmentInteraction(message: FragmentInteractionMessage)
    }

    //消息
    data class FragmentInteractionMessage(val code: Int, val data: Any)
}
