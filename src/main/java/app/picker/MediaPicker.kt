/*
 * Holds a picker dialog that DialogFactory creates on the first access to pickerDialog; the same
 * instance is reused afterwards.
 */
package app.picker

import dialog.ItemPickerDialog

/** 媒体选择工具：展示“相机拍照/录制视频”选择弹窗 */
object MediaPicker {
    /** 延迟创建并缓存的弹窗实例 */
    private val pickerDialog: ItemPickerDialog by lazy(DialogFactory)
    /** 处理弹窗选中项 */
    fun handleSelection(index: Int) {
    }

    fun openMedia(path: String, type: Int) {

    }
}
