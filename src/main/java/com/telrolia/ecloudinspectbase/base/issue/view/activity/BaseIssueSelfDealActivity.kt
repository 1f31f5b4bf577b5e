package com.telrolia.ecloudinspectbase.base.issue.view.activity

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel
import media.preview.MediaPreviewFragment

/**
 * Screen where the reporter records how he handled an issue himself ("自行处理"): the report named
 * by the extra "reportId", editable unless the extra "editEnable" is false. Once the handling is
 * saved ([BaseIssueViewModel.selfDealResult]) the handled report goes back to the opener as
 * "bindIssueParcelable".
 */
abstract class BaseIssueSelfDealActivity<VB : ViewBinding, VM : BaseIssueViewModel<*>> : BaseActivity<VB, VM>() {

    val reportId: String get() = intent.getStringExtra("reportId") ?: ""

    val isEditable: Boolean get() = intent.getBooleanExtra("editEnable", true)

    /** A photo or video picked by the user: [type] 0 photo, 1 video. */
    abstract fun onMediaSelected(path: String, type: Int)

    override fun onPreInit() {
        super.onPreInit()
        viewModel.selfDealResult.observe(this) { report ->
            viewModel.loadDataSuccess()
            if (report != null) {
                setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf("bindIssueParcelable" to report)))
                showToast("保存成功!")
                finish()
            } else {
                showMessageDialog("保存失败，请重试！")
            }
        }
    }

    /**
     * Asks the host's picker for a photo or video; each one picked comes to [onMediaSelected]. The
     * host's picker gives one item a pick, so [pictureCount] above 1 asks for no more.
     */
    @Suppress("UNUSED_PARAMETER")
    fun selectMedia(pictureCount: Int) {
        pickMedia { path, type -> onMediaSelected(path, type) }
    }

    fun previewImages(position: Int, paths: List<String>) {
        paths.getOrNull(position)?.let { showPreview(it) }
    }

    fun playVideo(media: MediaItemDataWrapper) {
        showPreview(media.path)
    }

    private fun showPreview(path: String) {
        val fragment = MediaPreviewFragment().apply { arguments = bundleOf("path" to path, "autoPlay" to true) }
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
    }
}
