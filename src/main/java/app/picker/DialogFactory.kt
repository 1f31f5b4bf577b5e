/*
 * Builds a two-item picker dialog. Tapping an item passes its index to MediaPicker.handleSelection
 * and then dismisses the dialog with state loss allowed.
 */
package app.picker

import dialog.ItemPickerDialog

object DialogFactory : () -> ItemPickerDialog {
    override fun invoke(): ItemPickerDialog = ItemPickerDialog().apply {
        setItems(arrayOf("相机拍照", "录制视频"))
        setOnItemClickListener { index: Int -> selectAndDismiss(index, this) }
    }
    private fun selectAndDismiss(i: Int, dialog: ItemPickerDialog) {
        MediaPicker.handleSelection(i)
        dialog.dismissAllowingStateLoss()
    }
}
