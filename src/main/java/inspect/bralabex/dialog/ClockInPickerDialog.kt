/*
 * Lists the candidate clock-in points as tappable rows. Tapping a row closes the dialog and hands
 * that point to the Listener; the cancel button only closes it. The rows are built once in
 * onCreateView, so the points and listener must be set before the dialog is shown. Every
 * dismissal, by choice or by cancel, runs the dismiss callback.
 */
package inspect.bralabex.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseDialog
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint

/** Several clock-in ranges hold the position: the user picks the point to clock in at. */
class ClockInPickerDialog : BaseDialog() {

    interface Listener {
        fun onClockInPointSelected(clockInPoint: BralaBexClockInPoint?)
    }

    /**
     * Empty by default, so a dialog shown without setClockInPointList has no rows.
     */
    private var points: List<BralaBexClockInPoint> = emptyList()
    private var listener: Listener? = null
    private var dismissListener: (() -> Unit)? = null

    fun setClockInPointList(list: List<BralaBexClockInPoint>) {
        points = list
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setOnDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bralabex_dialog_requirement, container, false)
        view.findViewById<TextView>(R.id.tv_requirement_title).text = "选择打卡点"
        val list = view.findViewById<LinearLayout>(R.id.ll_requirement_list)
        points.forEach { point ->
            list.addView(TextView(list.context).apply {
                // A point with a bound issue only gets a marker suffix; it can still be selected.
                text = point.name + if (point.bindIssue != null) "（已打卡）" else ""
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    // The dialog is closed as well as reported, so the listener never sees it
                    // still open with a stale list.
                    dismissAllowingStateLoss()
                    listener?.onClockInPointSelected(point)
                }
            })
        }
        view.findViewById<TextView>(R.id.btn_requirement_left).apply {
            text = "取消"
            setOnClickListener { dismissAllowingStateLoss() }
        }
        // Reuses the shared requirement layout, whose second button has no role in this picker.
        view.findViewById<View>(R.id.btn_requirement_right).visibility = View.GONE
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
