package base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the patrol's dialogs: a DialogFragment shown by its class name as tag.
 */
abstract class BaseDialog : DialogFragment() {

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.simpleName)
    }

    fun isShowing(): Boolean = dialog?.isShowing == true
}
