package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.common2.AppContext
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import dialog.MessageDialog
import permission.PermissionHelper
import reflect.ClassUtils
import util.NetworkMonitor

/**
 * A page of the clock-in patrol: its ViewBinding [VB] and its own view model [VM] are made from its
 * type arguments ([AVM] is its host screen's view model). Views, listeners and observers are set up
 * when the view is made; initDeviceId runs once the permissions the page requires are granted.
 */
abstract class BaseBindingFragment<VB : ViewBinding, AVM : BaseViewModel<*>, VM : BaseViewModel<*>> : Fragment() {

    lateinit var viewBinding: VB
    lateinit var viewModel: VM
    private var tipsDialog: MessageDialog? = null

    abstract fun onNetworkStateChanged(state: NetworkState)

    open fun requiredPermissions(): List<String> = emptyList()
    open fun initViews() {}
    open fun bindClickListeners() {}
    open fun observeViewModel() {}
    open fun initDeviceId() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val classes = ClassUtils.collectClasses(this)
        val bindingClass = classes.first { ViewBinding::class.java.isAssignableFrom(it) }
        viewBinding = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as VB
        viewModel = ViewModelProvider(this).get(classes.last { BaseViewModel::class.java.isAssignableFrom(it) } as Class<VM>)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindClickListeners()
        observeViewModel()
        NetworkMonitor.instance.networkState().observe(viewLifecycleOwner) { onNetworkStateChanged(it) }
        PermissionHelper.requestPermissions(requireActivity(), requiredPermissions(), { initDeviceId() }, {
            Toast.makeText(AppContext.getApplication(), "很抱歉！因为您拒绝了我们申请的权限，我们暂时无法为您提供服务！", Toast.LENGTH_SHORT).show()
        })
    }

    /** One tip at a time, with a confirm button. */
    fun showTipsDialog(message: String) {
        tipsDialog?.takeIf { it.isShowing }?.dismissAllowingStateLoss()
        tipsDialog = MessageDialog().setTitleText("温馨提示").setMessage(message).setConfirmText("确定").also {
            it.setOnConfirmClickListener { _ -> it.dismissAllowingStateLoss() }
            it.showDialog(childFragmentManager)
        }
    }
}
