/*
 * Shows a dialog that lists the clock-in points for an InspectInfo passed in the fragment
 * arguments. onCreateView binds the layout and then calls setupViews. setupViews makes the confirm
 * button dismiss the dialog and starts loadClockInList. loadClockInList fetches the points from
 * ClockInRepository on the IO dispatcher, then back on the main thread wraps them in a
 * ClockInAdapter for the RecyclerView. The binding must exist before loadClockInList runs, because
 * the coroutine writes to it.
 */
package inspect.bralabex.dialog

import base.BaseDialog
import entity.InspectInfo
import adapter.ClockInAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.os.BundleCompat
import app.inspect2.ClockInRepository
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.databinding.BralabexDialogClockInStateBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClockInStateDialog : BaseDialog() {

    private lateinit var viewBinding: BralabexDialogClockInStateBinding
    /**
     * Stays null until a load finishes, and each later load replaces it with a new adapter.
     */
    private var adapter: ClockInAdapter? = null

    private fun setupViews() {
        with(viewBinding) {
            btnConfirm.setOnClickListener {
                onConfirmClicked(it)
            }
        }
        loadClockInList()
    }

    private fun onConfirmClicked(it: View?) {
        dismissAllowingStateLoss()
    }

    fun loadClockInList() {
        // If there are no arguments or no "inspectParcelable" entry, this is null and nothing is
        // loaded, so the list stays empty.
        val inspectInfo = arguments?.let {
            BundleCompat.getParcelable(it, "inspectParcelable", InspectInfo::class.java)
        }
        inspectInfo?.let {
            // The job runs in the fragment's lifecycleScope, so it is cancelled when the dialog
            // fragment is destroyed.
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) {
                    ClockInRepository.getClockInPoints(inspectInfo)
                }
                adapter =
                    ClockInAdapter(
                        result
                    )
                with(viewBinding) {
                    // The layout manager is attached only once the data has arrived, together with
                    // the adapter.
                    rvClockInList.layoutManager = LinearLayoutManager(context)
                    rvClockInList.adapter = adapter
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout =
            inflater.inflate(R.layout.bralabex_dialog_clock_in_state, container, false)
        viewBinding = BralabexDialogClockInStateBinding.bind(layout)
        setupViews()
        return viewBinding.root
    }
}
