/*
 * Builds an issue-entry screen from a Tangram JSON layout chosen by the inspect type in the
 * launching intent, then fills and wires the rendered widgets. initData calls initTangram, which
 * registers the widget types, binds the engine to rvIssue, reads the intent extras and loads the
 * layout. About 200 ms later a posted block reaches the widgets through TangramViewCache: it sets
 * the upload button mode, pre-fills from bindIssue or preFillData, and hooks up the status toggle.
 * Subclasses supply click handling, the bottom buttons and saving or updating. TangramViewCache is
 * cleared in onDestroy, so its entries last only as long as this screen.
 */
package com.telrolia.patrolcore.base

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.telrolia.patrolcore.constant.InspectType
import com.telrolia.patrolcore.data.api.response.IssueUploadActionItem
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramTabSelectWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.databinding.ActivityTangramIssueBinding
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.IssueJsonUtil
import com.telrolia.patrolcore.util.TangramUtil
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.widget.SlideDrawableButton
import com.telrolia.patrolcore.widget.tangram.IssueCell
import com.telrolia.patrolcore.widget.tangram.TangramBarView
import com.telrolia.patrolcore.widget.tangram.TangramEditText
import com.telrolia.patrolcore.widget.tangram.TangramExpandableListView
import com.telrolia.patrolcore.widget.tangram.TangramHorizontalItemView
import com.telrolia.patrolcore.widget.tangram.TangramHorizontalStatusView
import com.telrolia.patrolcore.widget.tangram.TangramMediaView
import com.telrolia.patrolcore.widget.tangram.TangramRadioGroup
import com.telrolia.patrolcore.widget.tangram.TangramTabSelectView
import com.telrolia.patrolcore.widget.tangram.TangramUploadBtn
import com.telrolia.patrolcore.widget.tangram.TangramVerticalItemView
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.support.SimpleClickSupport
import kotlinx.coroutines.launch
import logger.LogFacade
import media.MediaItemWrapper
import org.json.JSONArray
import org.json.JSONException
import kotlin.text.Charsets

/**
 * Shared base for Tangram issue screens that leaves click support, bottom buttons, saving and
 * updating to subclasses working with presenter type P.
 */
abstract class BaseTangramActivity<P : BasePresenter<*, *>> : BaseActivity<P>() {

    lateinit var tangramEngine: TangramEngine //Tangram引擎
    /**
     * Assigned only inside the delayed block in initData, so anything reading it before that block
     * runs sees the default 0.
     */
    var uploadMode: Int = 0 //问题上传类型  0：上传，1：修改
    var inspectType: String? = null
    var relationData: IssueRelationDataWrapper? = null
    var bindIssue: Issue? = null
    var preFillData:TangramFillWrapper<*>? = null
    /**
     * Only assigned from the "currentInspect" intent extra in initTangram, hence the private
     * setter.
     */
    var currentInspect: Inspect? = null
        private set
    /**
     * Only matters when bindIssue is set: true switches the widgets to watch-only through
     * setForWatch and skips initBottomBtn.
     */
    var forWatch:Boolean = false

    companion object {
        /**
         * Matched in onActivityResult so that a media item returned by the recording screen is
         * added to the media widget.
         */
        const val RECORD_ACTIVITY_REQUEST_CODE = 7669
    }

    /**
     * Assigned in setLayout; initData and initTangram read rvIssue from it, so they depend on
     * setLayout having run first.
     */
    lateinit var viewBinding: ActivityTangramIssueBinding

    override fun setLayout(): View {
        viewBinding = ActivityTangramIssueBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        super.initData()
        // Must come before the posted block, because that block and its toggle listener use the
        // lateinit tangramEngine.
        initTangram()
        //传递bindIssue进行控件的数据同步
        viewBinding.rvIssue.postDelayed({
            LogFacade.debugFormat("bindIssue${bindIssue.toString()}" + ",当前TangramViewCache状态:${TangramViewCache.allViews}")
            // With an existing issue the button goes to LOCAL_CHANGE and the screen to modify mode
            // (uploadMode 1). Without one it goes to UPLOAD_CHANGE and upload mode (uploadMode 0),
            // and the bottom buttons are always set up.
            if (bindIssue != null){
                (TangramViewCache.btnView?.view as? TangramUploadBtn)?.updateSaveMode(TangramUploadBtn.LOCAL_CHANGE)
                // preFillIssueData only launches a coroutine, so its fills can finish after the
                // preFillData fill below.
                preFillIssueData()
                if (forWatch){
                    //问题不能修改，只可查看
                    setForWatch()
                }else{
                    initBottomBtn()
                }
                uploadMode = 1
                LogFacade.debugFormat("bindIssue不为空" + bindIssue + "，设置上传按钮为修改状态")
            }else{
                (TangramViewCache.btnView?.view as? TangramUploadBtn)?.updateSaveMode(TangramUploadBtn.UPLOAD_CHANGE)
                LogFacade.debugFormat("bindIssue为空" + bindIssue + "，设置上传按钮为上传状态")
                initBottomBtn()
                uploadMode = 0
            }
            // Applied whether or not bindIssue is set, and only to the cached fill widget.
            preFillData?.let {
                (TangramViewCache.fillView?.view as? TangramHorizontalItemView)?.setFillData(it as TangramFillWrapper<String>)
            }
            (TangramViewCache.statusView?.view as? TangramHorizontalStatusView)?.apply {
                svStatusToggle?.setOnCheckedListener(object : SlideDrawableButton.SlideButtonOnCheckedListener{
                    override fun onCheckedChangeListener(isChecked:Boolean) {//当前问题状态
                        LogFacade.debugFormat("当前问题上报状态:$isChecked")
                        // Turning the toggle on removes the tab-select and description cells from
                        // every card. Turning it off reloads the whole layout JSON through
                        // getTangramJsonData, which rebuilds the cards with those cells present
                        // again.
                        if (isChecked){
                            tangramEngine.groupBasicAdapter?.groups?.forEach { card ->
                                card.removeCell(TangramViewCache.tabSelectView?.cell)
                                card.removeCell(TangramViewCache.descriptionView?.cell)
                                LogFacade.debugFormat("分组:" + card)
                            }
                        }else{
                            getTangramJsonData()
                        }
                    }
                })
            }
        }, 200)

    }

    /**
     * 初始化Tangram数据
     */
    open fun initTangram() {
        // Each type string must match a cell type in the layout JSON exactly, including case, as
        // in "tangramBarView". Every registered view uses IssueCell as its cell model.
        val mTangramBuilder = TangramBuilder.newInnerBuilder(this) //注册cell类型
        mTangramBuilder.registerCell(
            "TangramHorizontalItemView",
            IssueCell::class.java,
            TangramHorizontalItemView::class.java
        )  //注册横向条目控件
        mTangramBuilder.registerCell("tangramBarView", IssueCell::class.java, TangramBarView::class.java)
        mTangramBuilder.registerCell(
            "TangramHorizontalStatusView",
            IssueCell::class.java,
            TangramHorizontalStatusView::class.java
        ) //注册问题状态
        mTangramBuilder.registerCell(
            "TangramExpandableListView",
            IssueCell::class.java,
            TangramExpandableListView::class.java
        ) //注册可展开列表
        mTangramBuilder.registerCell(
            "TangramEditText",
            IssueCell::class.java,
            TangramEditText::class.java
        ) //注册多行文本编辑器
        mTangramBuilder.registerCell(
            "TangramMediaView",
            IssueCell::class.java,
            TangramMediaView::class.java
        ) //注册图片管理
        mTangramBuilder.registerCell(
            "TangramUploadBtn",
            IssueCell::class.java,
            TangramUploadBtn::class.java
        ) // 注册上传按钮
        mTangramBuilder.registerCell(
            "TangramVerticalItemView",
            IssueCell::class.java,
            TangramVerticalItemView::class.java
        ) // 注册竖向控件
        mTangramBuilder.registerCell(
            "TangramRadioGroup",
            IssueCell::class.java,
            TangramRadioGroup::class.java
        ) // 注册RadioButton
        mTangramBuilder.registerCell(
            "TangramTabSelectView",
            IssueCell::class.java,
            TangramTabSelectView::class.java
        ) // 注册Tab选择控件

        // The click support is registered right after build and before bindView, so it is in place
        // before the engine starts binding cells to rvIssue.
        tangramEngine = mTangramBuilder.build()
        tangramEngine.register(SimpleClickSupport::class.java, setClickSupport())
        tangramEngine.bindView(viewBinding.rvIssue)
        // Each scroll of rvIssue is passed to the engine's onScrolled.
        viewBinding.rvIssue.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                tangramEngine.onScrolled()
            }
        })
        tangramEngine.layoutManager.setFixOffset(
            0,
            0,
            0,
            0
        )
        tangramEngine.setPreLoadNumber(3)
        // The extras are read before getTangramJsonData because the layout file depends on
        // inspectType. A missing "type" extra leaves it null, which makes getTangramJsonData show
        // a toast and finish the activity.
        inspectType = intent.getStringExtra("type")
        relationData = intent.getParcelableExtra("relation")
        bindIssue = intent.getParcelableExtra("bindIssue")
        currentInspect = intent.getParcelableExtra("currentInspect")
        // The nullable cast turns an absent extra into null, so preFillData is simply not applied
        // later.
        preFillData = intent.getSerializableExtra("issueFillData") as TangramFillWrapper<*>?
        forWatch = intent.getBooleanExtra("issueForWatch", false)

        LogFacade.debugFormat("TangramBaseActivity检查传参:inspectType->" + inspectType +
                ",relationData->" + relationData + ",bindIssue->" + bindIssue + ",currentInspect->"
                + currentInspect + ",preFillData->" + preFillData)

        getTangramJsonData()
    }

    /**
     * 加载文件中的TangramJson数据
     */
    protected fun getTangramJsonData() {
        // Maps the inspect type to an asset file. For example, a type equal to
        // InspectType.DEVICE_INSPECT.type loads device.json, and any other value gives null.
        val bytes = when (inspectType) {
            InspectType.WATER_INSPECT.type -> {
                TangramUtil.getAssertsFile(this, "water.json")
            }
            InspectType.DEVICE_INSPECT.type -> {
                TangramUtil.getAssertsFile(this, "device.json")
            }
            InspectType.HZY_INSPECT.type -> {
                TangramUtil.getAssertsFile(this, "hzy.json")
            }
            InspectType.RESERVOIR_INSPECT.type -> {
                TangramUtil.getAssertsFile(this, "reservoir.json")
            }
            else -> {
                null
            }
        }
        // Null bytes, from an unknown type or a file that could not be read, close the screen
        // after a toast. Malformed JSON is only printed, so the activity stays open with no layout
        // data.
        if (bytes != null) {
            val jsonStr = String(bytes, Charsets.UTF_8)
            try {
                // The file's top level must be a JSON array, which is passed whole to setData and
                // replaces any earlier layout.
                val jArray = JSONArray(jsonStr)
                tangramEngine.setData(jArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(this, "界面json加载失败！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Called from the delayed block in initData whenever the issue is not opened watch-only.
     */
    abstract fun initBottomBtn()

    fun initBtnAction() {
    }

    abstract fun saveIssue()

    abstract fun updateIssue()

    override fun requestPermission() {
        super.requestPermission()
    }

    /**
     * Copies the location value from the issue JSON, using the location cell's "jsonKey" param,
     * into whichever location widget type is cached. It then puts each cached widget into
     * watch-only mode. The first exception is printed and the steps after it are skipped.
     */
    open fun setForWatch(){
        try{
            // A null issueJson, a missing jsonKey or a missing value yields null here, so no
            // location fill happens.
            IssueJsonUtil.getValueByKey(bindIssue?.issueJson, TangramViewCache.locationView?.cell?.optStringParam("jsonKey"))
                ?.apply {
                    (TangramViewCache.locationView?.view as? TangramHorizontalItemView)?.setFillData(TangramFillWrapper("", this))
                    (TangramViewCache.locationView?.view as? TangramVerticalItemView)?.setFillData(TangramFillWrapper("", this))
                }
            TangramViewCache.btnView?.view?.setJustForWatch()
            TangramViewCache.statusView?.view?.setJustForWatch()
            TangramViewCache.mediaView?.view?.setJustForWatch()
            TangramViewCache.descriptionView?.view?.setJustForWatch()
            TangramViewCache.tabSelectView?.view?.setJustForWatch()
            TangramViewCache.radioStatusView?.view?.setJustForWatch()
            TangramViewCache.verticalItemView?.view?.setJustForWatch()
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Called once in initTangram; the returned support receives the click events of the registered
     * cells.
     */
    abstract fun setClickSupport(): SimpleClickSupport


    /**
     * Acts only on RESULT_OK together with RECORD_ACTIVITY_REQUEST_CODE. Null data or a missing
     * "mediaItemWrapper" extra skips the add.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == RECORD_ACTIVITY_REQUEST_CODE) {
                val mediaItemWrapper = data?.let {
                    IntentCompat.getParcelableExtra(it, "mediaItemWrapper", MediaItemWrapper::class.java)
                }
                //构造TangramMediaDataWrapper数据
                mediaItemWrapper?.apply {
                    // Only the type and path of the returned item are carried into the media
                    // widget's wrapper.
                    val mediaWrapper = TangramMediaDataWrapper(type, path)
                    (TangramViewCache.mediaView?.view as TangramMediaView).addMedia(mediaWrapper)
                }
            }
        }
    }

    /**
     * Looks up the attachments whose relate id is issue.id and maps each one's type and path into
     * a wrapper, keeping the repository's order. No attachments gives an empty list. Being
     * suspend, it must be called from a coroutine, as preFillIssueData does.
     */
    protected suspend fun getMediaList(issue: Issue): MutableList<TangramMediaDataWrapper>{
        val mediaItemWrapperList = mutableListOf<TangramMediaDataWrapper>()
        DataBaseUtil.getAttachmentRepository().getAttachmentByRelateId(issue.id)
            .forEach {
                val mediaItemWrapper = TangramMediaDataWrapper(it.type, it.path)
                mediaItemWrapperList.add(mediaItemWrapper)
            }
        return mediaItemWrapperList
    }

    /**
     * Clears the shared widget cache so a later Tangram screen does not find this screen's widgets
     * in it.
     */
    override fun onDestroy() {
        super.onDestroy()
        TangramViewCache.clearCache()
    }

    /**
     * 预填充要修改的问题数据
     */
    fun preFillIssueData(){
        launch {
            val content = IssueJsonUtil.getValueByKey(bindIssue?.issueJson, "content")
            val taskStatus = IssueJsonUtil.getValueByKey(bindIssue?.issueJson, "taskStatus")
            val tabType = IssueJsonUtil.getValueByKey(bindIssue?.issueJson, "tabType")
            LogFacade.debugFormat("媒体文件:" + "," + "描述内容" + content)
            LogFacade.debugFormat("tab按钮选择:" + taskStatus)

            val mediaItemWrapperList = mutableListOf<TangramMediaDataWrapper>()
            // A failure while loading attachments ends the whole coroutine, so none of the widgets
            // get filled.
            try{
                bindIssue?.let{
                    mediaItemWrapperList.clear()
                    mediaItemWrapperList.addAll(getMediaList(it))}
            }catch(e:Exception){
                e.printStackTrace()
                return@launch
            }
            try{
                //预填充媒体数据
                (TangramViewCache.mediaView?.view as? TangramMediaView)?.setFillData(TangramFillWrapper("", mediaItemWrapperList))
                //预填充状态
                var statusBoolean = IssueJsonUtil.getValueByKey(bindIssue?.issueJson, TangramViewCache.statusView?.cell?.optStringParam("jsonKey")) == "1"
                (TangramViewCache.statusView?.view as? TangramHorizontalStatusView)?.setFillData(
                    TangramFillWrapper("", statusBoolean)
                )
                // Only the string "1" counts as true; any other value or a missing one gives
                // false. True removes the same two cells that turning the status toggle on
                // removes.
                if (statusBoolean){
                    tangramEngine.groupBasicAdapter?.groups?.forEach { card ->
                        card.removeCell(TangramViewCache.tabSelectView?.cell)
                        card.removeCell(TangramViewCache.descriptionView?.cell)
                        LogFacade.debugFormat("分组:" + card)
                    }
                }
                //预填充radio数据
                statusBoolean = IssueJsonUtil.getValueByKey(bindIssue?.issueJson, TangramViewCache.radioStatusView?.cell?.optStringParam("jsonKey")) == "1"
                (TangramViewCache.radioStatusView?.view as? TangramRadioGroup)?.apply {
                    // The statusBoolean variable is reused here, now holding the radio value under
                    // the same "1" rule.
                    val tangramFillWrapper = TangramFillWrapper("", statusBoolean)
                    LogFacade.debugFormat("预设radio数据:" + statusBoolean)
                    this.setFillData(tangramFillWrapper)
                }
                //预填充描述数据
                content?.run {
                    (TangramViewCache.descriptionView?.view as? TangramEditText)?.setFillData(
                        TangramFillWrapper("", content!!)
                    )
                }
                //预填充TabButton
                (TangramViewCache.tabSelectView?.view as? TangramTabSelectView)?.setFillData(
                    TangramFillWrapper("", TangramTabSelectWrapper(tabType?:"", Gson().fromJson(taskStatus, IssueUploadActionItem::class.java)))
                )
            }catch(e:Exception){
                // An exception in any fill step, including Gson failing to parse taskStatus, lands
                // here and skips the fill steps after it.
                e.printStackTrace()
            }

        }
    }
}
