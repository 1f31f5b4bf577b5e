/*
 * Serves two flows through two optional interfaces: Callback for the clock-in at patrol start and
 * Listener for the selfie at patrol end. Each tap is forwarded to whichever of them is set.
 * Setting a Listener hides the vehicle choice and relabels the confirm button. The selfie path and
 * the chosen vehicle live in fields, not in views, and onCreateView puts them back on the new
 * views each time it runs.
 */
package inspect.bralabex.dialog

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import base.BaseDialog
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.type.InspectVehicle
import com.telrolia.inspect_for_bralabex.R

/**
 * The clock-in before a patrol starts: a selfie taken with the camera (tap the photo) and the means
 * of transport; confirming hands both to [Callback.onSelfieResult].
 */
class SelfieDialog : BaseDialog() {

    interface Callback {
        fun openRecordPage()
        fun openImagePreview(path: String)
        fun onVehicleSelected(vehicleId: InspectVehicle)
        fun onSelfieResult()
    }

    /** The use at the end of a patrol: take the closing selfie, preview it, confirm. */
    interface Listener {
        fun onSelfieConfirm()
        fun openSelfieCamera()
        fun previewPhoto(path: String)
    }

    private var callback: Callback? = null
    private var listener: Listener? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * Null until onCreateView runs, so setSelfiePath before then only stores the path.
     */
    private var photoView: ImageView? = null

    /** The selfie taken, null until there is one. */
    var selfieMediaItem: MediaItemDataWrapper? = null
        private set

    /** The means of transport chosen, null until one is. */
    var selectedVehicle: InspectVehicle? = null
        private set

    /**
     * Maps each vehicle to its radio button; the initial check and the reverse lookup on change
     * both use this one map.
     */
    private val vehicleButtons = mapOf(
        InspectVehicle.INSPECT_BY_WALK to R.id.rb_selfie_walk,
        InspectVehicle.INSPECT_BY_CYCLE to R.id.rb_selfie_cycle,
        InspectVehicle.INSPECT_BY_DRIVE to R.id.rb_selfie_drive
    )

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    val photoPath: String? get() = selfieMediaItem?.path

    fun updatePhoto(path: String) = setSelfiePath(path)

    fun setDefaultVehicle(vehicle: InspectVehicle) {
        selectedVehicle = vehicle
    }

    fun setOnDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    /** The photo the camera returned. */
    fun setSelfiePath(path: String) {
        // Only the path matters here; the other wrapper fields are fixed at 0 and null.
        selfieMediaItem = MediaItemDataWrapper(0, path, null)
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty.
        photoView?.setImageBitmap(BitmapFactory.decodeFile(path))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bralabex_dialog_selfie, container, false)
        photoView = root.findViewById<ImageView>(R.id.iv_selfie_photo).apply {
            setOnClickListener {
                val path = selfieMediaItem?.path
                // With no photo yet, a tap opens the camera; once there is one, it opens the
                // preview.
                if (path == null) callback?.openRecordPage() else callback?.openImagePreview(path)
                if (path == null) listener?.openSelfieCamera() else listener?.previewPhoto(path)
            }
        }
        root.findViewById<View>(R.id.tv_selfie_retake).setOnClickListener {
            callback?.openRecordPage()
            listener?.openSelfieCamera()
        }
        root.findViewById<RadioGroup>(R.id.rg_selfie_vehicle).apply {
            // getValue throws if the default vehicle is not one of the three mapped values.
            selectedVehicle?.let { check(vehicleButtons.getValue(it)) }
            setOnCheckedChangeListener { _, checkedId ->
                vehicleButtons.entries.firstOrNull { it.value == checkedId }?.key?.let {
                    selectedVehicle = it
                    callback?.onVehicleSelected(it)
                }
            }
        }
        root.findViewById<TextView>(R.id.btn_selfie_confirm).setOnClickListener {
            // onSelfieResult carries no arguments, so callers read selfieMediaItem or photoPath
            // and selectedVehicle from the dialog. Confirming does not dismiss the dialog.
            callback?.onSelfieResult()
            listener?.onSelfieConfirm()
        }
        // Checked only when the view is built, so setListener must come before the dialog is
        // shown.
        if (listener != null) {
            root.findViewById<View>(R.id.rg_selfie_vehicle).visibility = View.GONE
            root.findViewById<TextView>(R.id.btn_selfie_confirm).text = "结束巡河"
        }
        // Puts back a photo that was set before this view existed, such as one taken before the
        // view was re-created.
        selfieMediaItem?.path?.let { setSelfiePath(it) }
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
