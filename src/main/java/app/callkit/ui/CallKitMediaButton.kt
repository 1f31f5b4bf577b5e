/*
 * Shows a full-size image button whose background follows the call media type held by its own view
 * model. The constructor sets the current background and visibility, then registers an observer
 * that swaps the drawable on each change. release() must be called to remove that observer. A
 * click either starts the view model and closes the call activity, or shows a permission dialog.
 */
package app.callkit.ui

import viewmodel.CallKitViewModel
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telrolia.tencent_tui_callkit.R
import com.telrolia.tencent_tui_callkit.view.CallKitActivity
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine.MediaType
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.tencent.qcloud.tuikit.tuicallengine.utils.PermissionUtils
import loader.ClockInPointLoader
import permission.PermissionDialogHelper

@SuppressLint("AppCompatCustomView")
class CallKitMediaButton(context: Context): ImageView(context) {
    private val viewModel = CallKitViewModel()
    /**
     * Kept in a field so the same instance can be passed to removeObserver; a fresh lambda would
     * not match the registered one.
     */
    private val onMediaTypeObserver = Observer<MediaType> { mediaType ->
        handleMediaTypeChange(mediaType)
    }

    init {
        // initView runs before observeMediaType, so the background comes from the current value
        // even if no change is ever reported.
        initView()
        observeMediaType()
    }

    private fun handleClick(view: View?) {
        // With permission, the view model is started and the call activity closed; without it,
        // only the dialog appears and the button stays as it is.
        if (PermissionUtils.hasPermission(
                ServiceInitializer.getAppContext()
            )
        ) {
            viewModel.start(ClockInPointLoader(context))
            CallKitActivity.finishActivity()
        } else {
            PermissionDialogHelper
                .showDialog(ServiceInitializer.getAppContext())
        }
    }

    private fun handleMediaTypeChange(mediaType: MediaType) {
        // Any type other than Video falls to the audio drawable, matching the choice made in
        // initView.
        if (mediaType == MediaType.Video) {
            setBackgroundResource(R.drawable.media_type_video)
        } else {
            setBackgroundResource(R.drawable.media_type_audio)
        }
    }

    fun observeMediaType() {
        viewModel.mediaType().observe(onMediaTypeObserver)
    }

    /**
     * Nothing else removes the observer, so callers must invoke this when the button is discarded.
     */
    fun release() {
        unobserveMediaType()
    }

    fun initView() {
        if (viewModel.mediaType().get() == MediaType.Video) {
            setBackgroundResource(R.drawable.media_type_video)
        } else {
            setBackgroundResource(R.drawable.media_type_audio)
        }
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setOnClickListener { view -> handleClick(view) }
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        if (viewModel.isButtonVisible()) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    fun unobserveMediaType() {
        viewModel.mediaType().removeObserver(onMediaTypeObserver)
    }
}
