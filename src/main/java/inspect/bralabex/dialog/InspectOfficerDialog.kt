package inspect.bralabex.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseDialog
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.InspectOfficerDialogData
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper

/**
 * The patrol officer's requirements (clock-ins, photos, duration, period), each met or not.
 * [onRefresh] checks them again; opened to end the patrol, the dialog also offers [onEnd]. Both
 * default to nothing only so that the system can make the class again.
 */
class InspectOfficerDialog(
    private val onRefresh: () -> Unit = {},
    private val onEnd: () -> Unit = {}
) : BaseDialog() {

    private var data: InspectOfficerDialogData? = null
    private var dismissListener: (() -> Unit)? = null
    private var root: View? = null

    fun setDialogData(data: InspectOfficerDialogData) {
        this.data = data
        root?.let { bind(it) }
    }

    fun setOnDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    /**
     * One that the system brings back (rotation, restored process) has neither the data nor the
     * actions, and goes; after a rotation the screen shows a new one from its view model's last
     * requirements.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bralabex_dialog_requirement, container, false)
        view.findViewById<TextView>(R.id.tv_requirement_title).text = "巡河要求"
        view.findViewById<TextView>(R.id.btn_requirement_left).apply {
            text = "重新检查"
            setOnClickListener {
                dismissAllowingStateLoss()
                onRefresh()
            }
        }
        view.findViewById<TextView>(R.id.btn_requirement_right).setOnClickListener {
            dismissAllowingStateLoss()
            onEnd()
        }
        root = view
        bind(view)
        return view
    }

    private fun bind(view: View) {
        val current = data ?: return
        showRequirements(view.findViewById(R.id.ll_requirement_list), current.requirementList)
        view.findViewById<View>(R.id.btn_requirement_right).visibility =
            if (current.endInspect) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    companion object {
        /** One row per requirement: its text, green when met, red (with what is missing) when not. */
        fun showRequirements(list: LinearLayout, requirements: List<RequirementStateWrapper>) {
            list.removeAllViews()
            requirements.forEach {
                list.addView(TextView(list.context).apply {
                    text = (if (it.valid) "✓ " else "✗ ") + it.desc + (if (it.valid) "" else it.extra?.let { e -> "（$e）" } ?: "")
                    setTextColor(if (it.valid) Color.parseColor("#2E7D32") else Color.parseColor("#D32F2F"))
                    setPadding(0, 8, 0, 8)
                })
            }
        }
    }
}
