/*
 * Screen for recording how an issue report was handled on the spot: initView asks the view model
 * to prefill by reportId, writes a default time when editable, builds a 3-column media grid and
 * sets the title and buttons from isEditable. Picked media are processed in lifecycleScope,
 * appended to viewModel.mediaList and pushed to the adapter. The grid, image preview and save all
 * read that same list. Save refuses an empty list, otherwise sends reportId, the shown time text,
 * an empty string and the list to saveSelfDelaResult.
 */
package com.telrolia.inspect_for_bralabex.issuepage.view.activity

import media.MediaAdapter

import app.ui.util.AppSettings
import app.ui.util.MediaItemProcessor

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.base.issue.view.activity.BaseIssueSelfDealActivity
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexIssueSelfDealBinding
import com.telrolia.inspect_for_bralabex.issuepage.viewmodel.BralaBexIssueSelfDealViewModel

import kotlinx.coroutines.launch

class BralaBexIssueSelfDealActivity :
    BaseIssueSelfDealActivity<ActivityBralaBexIssueSelfDealBinding, BralaBexIssueSelfDealViewModel>(),
    MediaAdapter.Callback {

    private lateinit var mediaAdapter: MediaAdapter

    override fun onPreInit() {
        super.onPreInit()
        viewModel.apply {
            // 观察预填充的处理意见
            preFillDesc.observe(this@BralaBexIssueSelfDealActivity) {
            }
            // 观察预填充的处理时间
            preFillTime.observe(this@BralaBexIssueSelfDealActivity) {
                // Only a non-null prefill time replaces the text, so a null emission keeps
                // whatever setDefaultTime wrote.
                it?.run {
                    viewBinding.tvSelfDealTime.text = this
                }
            }

        }
    }

    override fun onNetworkStateChanged(state: NetworkState) {

    }

    override fun onDeleteClick(position: Int, media: MediaItemDataWrapper) {
    }

    override fun onMediaClick(position: Int, media: MediaItemDataWrapper) {
        // 0：图片，1：视频
        when (media.type) {
            0 -> {
                // Paths are collected from every item in mediaList, and the clicked position is
                // passed unchanged as the start index into this list.
                val mediaList = mutableListOf<String>()
                viewModel.mediaList.forEach {
                    mediaList.add(it.path)
                }
                previewImages(position, mediaList)
            }

            1 -> {
                playVideo(media)
            }
        }
    }

    override fun getRequestPermissionList(): List<String> {
        return listOf()
    }

    override fun initListener() {
        super.initListener()
        viewBinding.btnSaveSelfDeal.setOnClickListener {
            // 是否有添加多媒体
            if (viewModel.mediaList.isEmpty()) {
                showMessageDialog("请至少提供一个照片或视频！")
                return@setOnClickListener
            }

            viewModel.saveSelfDelaResult(
                reportId,
                viewBinding.tvSelfDealTime.text.toString(),
                "",
                viewModel.mediaList
            )
        }
    }

    override fun initView() {
        super.initView()
        viewModel.preFillData(reportId)

        // 设置默认时间
        setDefaultTime()

        // 设置媒体文件列表
        setupMediaList()

        // 设置标题和按钮
        updateTitleAndButtons()
    }

    override fun onMediaSelected(path: String, type: Int) {
        // The coroutine is bound to the activity lifecycle. If process throws, neither
        // addMediaItem nor loadDataSuccess runs after startLoadingData.
        lifecycleScope.launch {
            // The picked type and path go in with a null third field, and the processed wrapper is
            // what gets stored.
            val mediaItem = MediaItemDataWrapper(type, path, null)
            viewModel.startLoadingData()
            val newMediaItem = MediaItemProcessor.process(mediaItem)
            addMediaItem(newMediaItem)
            viewModel.loadDataSuccess()
        }
    }

    override fun onAddClick() {
        pickMedia()
    }

    private fun addMediaItem(mediaItem: MediaItemDataWrapper) {
        // The shared list is mutated first and then handed to the adapter, so the grid and a later
        // save see the same items.
        viewModel.mediaList.add(mediaItem)
        mediaAdapter.update(viewModel.mediaList)
    }

    /**
     * 更新标题和按钮可见性
     */
    private fun updateTitleAndButtons() {
        // 是否可编辑
        if (isEditable) {
            viewBinding.tvTitle.text = "马上处理"
            viewBinding.btnSaveSelfDeal.visibility = View.VISIBLE
            viewBinding.ivBack.visibility = View.VISIBLE
        } else {
            viewBinding.tvTitle.text = "处理结果"
            viewBinding.btnSaveSelfDeal.visibility = View.GONE
            viewBinding.ivBack.visibility = View.GONE
        }
    }

    /**
     * 设置默认时间
     */
    private fun setDefaultTime() {
        // Only editable mode writes a local time; in read-only mode the text comes solely from the
        // preFillTime observer.
        if (isEditable) {
            viewBinding.tvSelfDealTime.text =
                kotlin.runCatching { AppSettings.dateFormatter().format(AppSettings.currentDate()) }.getOrNull()
                    ?: "时间获取异常！"
        }
    }

    /**
     * 设置 RecyclerView 媒体列表
     */
    private fun setupMediaList() {
        viewBinding.rvMediaItem.layoutManager = GridLayoutManager(this@BralaBexIssueSelfDealActivity, 3)
        mediaAdapter = MediaAdapter(viewModel.mediaList, this).apply {
            // The watch flag is computed once here from whether the list already holds items;
            // items added later do not change it.
            setForWatch(viewModel.mediaList.isNotEmpty())
        }
        viewBinding.rvMediaItem.adapter = mediaAdapter
    }

    private fun pickMedia() {
        // Each pick asks for a single item, so the list grows by one per Add tap and successful
        // selection.
        selectMedia(pictureCount = 1)
    }
}
