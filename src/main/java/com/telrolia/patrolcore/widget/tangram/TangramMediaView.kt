/*
 * Shows a titled three-column grid of photo and video items for a Tangram cell and lets the user
 * add, open and export them. The view keeps one mutable list, mediaList, which is handed to
 * TangramMediaAdapter at construction. Whenever setFillData or addMedia changes that list, it is
 * pushed to the adapter again through adapter.update. postBindView reads the cell's title, colour,
 * size and recordType params, and onAddClick later uses recordType to launch the recording screen
 * for a result. getClickData, isFilled and getJsonValue read back the current list or the
 * adapter's selection, and getJsonValue writes under the cell's jsonKey param.
 */
package com.telrolia.patrolcore.widget.tangram

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.ecloudbase.preview.ImagePreviewActivity
import com.telrolia.ecloudbase.record.RecordActivity
import com.telrolia.ecloudbase.video.VideoActivity
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramActivity
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

/**
 * description 多媒体组件
 *
 */
class TangramMediaView : BaseTangramView<List<TangramMediaDataWrapper>>,
        TangramMediaAdapter.OnMediaItemClickListener {

    lateinit var tvMediaTitle: TextView
    lateinit var rvMediaShow: RecyclerView
    lateinit var adapter: TangramMediaAdapter
    /**
     * Read from the cell in postBindView, so it is null when no cell was bound; onAddClick treats
     * null and 0 the same way.
     */
    var recordType: Int? = 0
    /**
     * This is the same list instance the adapter was built with. Mutate it in place and then call
     * adapter.update, rather than assigning a new list.
     */
    var mediaList: MutableList<TangramMediaDataWrapper> = mutableListOf()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val mediaView =
                LayoutInflater.from(context).inflate(R.layout.tangram_media_view, this, false)
        tvMediaTitle = mediaView.findViewById(R.id.tvMediaTitle)
        rvMediaShow = mediaView.findViewById(R.id.rvMediaShow)
        // The grid has three columns, and nested scrolling is turned off so the grid does not
        // scroll on its own inside the enclosing page.
        rvMediaShow.setHasFixedSize(true)
        rvMediaShow.layoutManager = GridLayoutManager(context, 3)
        rvMediaShow.isNestedScrollingEnabled = false
        adapter = TangramMediaAdapter(context, mediaList, this)
        rvMediaShow.adapter = adapter
        addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        // Registers this view in TangramViewCache under the cell's jsonKey; a cell without a
        // jsonKey is not registered.
        baseCell?.let { cell ->
            cell.optStringParam("jsonKey")?.let {
                TangramViewCache.addView(it, TangramViewCacheWrapper(this, cell))
            }
        }
    }

    override fun setFillData(data: TangramFillWrapper<List<TangramMediaDataWrapper>>) {
        // Replaces rather than appends, so filling twice with the same data leaves one copy of
        // each item.
        mediaList.clear()
        mediaList.addAll(data.data)
        adapter.update(mediaList)
    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        cell?.setTag(1, this)
        recordType = cell?.optIntParam("recordType")
        val title = cell?.optStringParam("title")
        val textColor = cell?.optStringParam("textColor")
        val textSize = cell?.optIntParam("textSize")

        // Each style param is applied only when present, so a missing or empty value keeps
        // whatever the layout or an earlier bind set.
        if (!TextUtils.isEmpty(title)) {
            tvMediaTitle.text = title
        }

        if (!TextUtils.isEmpty(textColor)) {
            tvMediaTitle.setTextColor(Color.parseColor(textColor))
        }

        // A textSize of 0 or below is ignored. Otherwise it is set in the TextView's default
        // scaled-pixel unit, so 16 becomes 16f sp.
        if (textSize != null && textSize > 0) {
            tvMediaTitle.textSize = textSize.toFloat()
        }
    }

    override fun getClickData(): TangramClickDataWrapper {
        return TangramClickDataWrapper(mediaList)
    }

    override fun onAddClick() {
        // Maps recordType to the state extra: 1 gives 257, 2 gives 258, and null, 0 or any other
        // value gives 259.
        val state: Int = when {
            recordType == null || recordType == 0 -> {
                259
            }
            recordType == 1 -> {
                257
            }
            recordType == 2 -> {
                258
            }
            else -> {
                259
            }
        }
        // The context must be an Activity, because the recording screen is started with
        // startActivityForResult under RECORD_ACTIVITY_REQUEST_CODE.
        val intent = Intent(context, RecordActivity::class.java)
        intent.putExtra("state", state)
        (context as Activity).startActivityForResult(intent, BaseTangramActivity.RECORD_ACTIVITY_REQUEST_CODE)
    }

    override fun isFilled(cell: BaseCell<*>?): Boolean {
        return mediaList.isNotEmpty()
    }

    override fun onMediaClick(position: Int, media: TangramMediaDataWrapper) {
        // Type 0 opens a one-image preview positioned at index 0, and type 1 plays the video from
        // its path; any other type does nothing.
        when (media.type) {
            0 -> {
                val photoList = mutableListOf<String>()
                photoList.add(media.path)
                goImagePreViewActivity(0, photoList)
            }
            1 -> {
                goVideoActivity(media)
            }
        }
    }

    private fun goImagePreViewActivity(currentItem: Int, pathList: MutableList<String>) {
        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, currentItem)
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PATH_LIST, pathList as ArrayList<String>)
        context.startActivity(intent)
    }

    private fun goVideoActivity(media: TangramMediaDataWrapper) {
        val intent = Intent(context, VideoActivity::class.java)
        intent.putExtra("url", media.path)
        intent.putExtra("title", "")
        context.startActivity(intent)
    }

    override fun onMediaDelete(position: Int, media: TangramMediaDataWrapper) {

    }

    /**
     * Appends a single item, so calling this twice with the same item adds a duplicate.
     */
    fun addMedia(media: TangramMediaDataWrapper) {
        mediaList.add(media)
        adapter.update(mediaList)
    }

    override fun setJustForWatch() {
        adapter.setForWatch(false)
    }

    /**
     * The value stored under jsonKey is the adapter's selection as one string, not a nested JSON
     * array. If jsonKey is null, JSONObject.put throws a JSONException, which is caught, so an
     * empty object is returned.
     */
    override fun getJsonValue(): JSONObject {
        val jsonKey = baseCell?.optStringParam("jsonKey")
        val selectedItem: String = adapter.getSelectedItemJson()
        val resultJsonObject = JSONObject()
        try {
            resultJsonObject.put(jsonKey, selectedItem)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return resultJsonObject
    }
}
