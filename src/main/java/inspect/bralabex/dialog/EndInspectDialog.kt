/*
 * Shows a read-only list of the patrol's requirements in the shared requirement layout, with a
 * single acknowledge button. When an inspect was set, the requirement states load in a coroutine
 * and are drawn by InspectOfficerDialog.showRequirements. The dismiss callback runs on every
 * dismissal.
 */
package inspect.bralabex.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.inspect2.RequirementChecker
import base.BaseDialog
import com.telrolia.inspect_for_bralabex.R
import entity.InspectInfo
import kotlinx.coroutines.launch

/** The patrol's time requirements (valid duration and period) for a patroller who is no officer. */
class EndInspectDialog : BaseDialog() {

    private var inspect: InspectInfo? = null
    private var dismissListener: (() -> Unit)? = null

    fun setInspect(inspect: InspectInfo?) {
        this.inspect = inspect
    }

    fun setOnDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bralabex_dialog_requirement, container, false)
        view.findViewById<TextView>(R.id.tv_requirement_title).text = "巡河要求"
        view.findViewById<TextView>(R.id.btn_requirement_left).apply {
            text = "知道了"
            setOnClickListener { dismissAllowingStateLoss() }
        }
        view.findViewById<View>(R.id.btn_requirement_right).visibility = View.GONE
        // Without an inspect the list stays empty, and setInspect after the view is built has no
        // effect.
        inspect?.let {
            // lifecycleScope ties the load to the dialog, so it is cancelled if the dialog is
            // destroyed before the states arrive.
            lifecycleScope.launch {
                InspectOfficerDialog.showRequirements(
                    view.findViewById(R.id.ll_requirement_list), RequirementChecker.loadRequirementStates(it)
                )
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
