/*
 * Shows the details of one stored inspection: it reads an Inspect from the intent extras and asks
 * the presenter to load its detail. When the detail arrives, it fills the header text views, draws
 * the trajectory with start and end markers on the map, and lists the project items, split into
 * tabs when the items carry head data. Views are resolved through open getter methods in initView,
 * so a subclass can return different views. The fields stay null until initView runs. Delete and
 * upload go through confirmation dialogs to the presenter, whose success and failure callbacks
 * close the screen or offer a retry.
 */
package com.telrolia.patrolcore.temporary.view.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.google.android.material.tabs.TabLayout
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseActivity
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.data.wrapper.InspectProjectItemWrapper
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TemporaryInspectDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.databinding.ActivityTemporaryDetailBinding
import com.telrolia.patrolcore.extension.launchActivity
import com.telrolia.patrolcore.inspect.adapter.ProjectItemDetailAdapter
import com.telrolia.patrolcore.issue.view.activity.IssueActivity
import com.telrolia.patrolcore.temporary.contract.TemporaryDetailContract
import com.telrolia.patrolcore.temporary.presenter.TemporaryDetailPresenter
import util.DensityUtils
import logger.LogFacade
import kotlinx.coroutines.launch

open class TemporaryDetailActivity : BaseActivity<TemporaryDetailPresenter>(),
	TemporaryDetailContract.ITemporaryDetailView, ProjectItemDetailAdapter.ProjectDetailItemClickListener {

	/**
	 * Assigned in setLayout; the getter methods read it, so setLayout must run before initView.
	 */
	lateinit var viewBinding: ActivityTemporaryDetailBinding

	var currentInspect: Inspect? = null

	/**
	 * This same list instance is passed to the adapter in getInspectTaskAdapter. It is therefore
	 * only changed in place with clear and addAll, because assigning a new list would leave the
	 * adapter showing the old one.
	 */
	var projectItemDetailList: MutableList<ProjectItemDetailWrapper> = mutableListOf()

	/**
	 * Holds every item group from the last load; a selected tab's position is used as an index
	 * into it.
	 */
	var projectitemList: MutableList<InspectProjectItemWrapper> = mutableListOf()

	var uploadInspectBtn: TextView? = null

	var deleteInspectBtn: TextView? = null

	var mapView: TextureMapView? = null

	var inspectName: TextView? = null

	var inspectTime: TextView? = null

	var inspectUserName: TextView? = null

	var inspectDuration: TextView? = null

	var inspectDistance: TextView? = null

	var inspectIssueCount: TextView? = null

	var inspectStartTime: TextView? = null

	var inspectEndTime: TextView? = null

	var noTaskImageView: ImageView? = null

	var scrollView: NestedScrollView? = null

	var inspectRecyclerView: RecyclerView? = null

	var aMap: AMap? = null

	var tlSubProjectTab: TabLayout? = null

	var adapter: ProjectItemDetailAdapter? = null

	override fun initView() {
		super.initView()
		mapView = getMap()
		inspectName = getInspectNameTextView()
		inspectTime = getInspectTimeTextView()
		inspectUserName = getUserNameTextView()
		inspectDuration = getDurationTextView()
		inspectDistance = getDistanceTextView()
		inspectIssueCount = getIssueCountTextView()
		inspectStartTime = getStartTimeTextView()
		inspectEndTime = getEndTimeTextView()
		inspectRecyclerView = getInspectTaskRecyclerView()
		noTaskImageView = getNoInspectTaskImageView()
		adapter = getInspectTaskAdapter()
		deleteInspectBtn = getDeleteBtn()
		uploadInspectBtn = getUploadBtn()
		scrollView = getNesterScrollView()
		tlSubProjectTab = getSubProjectTabLayout()
		// The map view receives onCreate with no saved state, and onResume, onPause and onDestroy
		// below forward the rest of its lifecycle.
		mapView?.run {
			onCreate(null)
			initMap()
		}
	}

	open fun getMap(): TextureMapView = viewBinding.map

	open fun getInspectNameTextView(): TextView = viewBinding.tvItemName

	open fun getInspectTimeTextView(): TextView = viewBinding.tvPatrolTime

	open fun getUserNameTextView(): TextView = viewBinding.tvUserName

	open fun getDurationTextView(): TextView = viewBinding.tvPatrolDuration

	open fun getDistanceTextView(): TextView = viewBinding.tvDistance

	open fun getIssueCountTextView(): TextView = viewBinding.tvIssue

	open fun getStartTimeTextView(): TextView = viewBinding.tvStartTime

	open fun getEndTimeTextView(): TextView = viewBinding.tvEndTime

	open fun getInspectTaskRecyclerView(): RecyclerView = viewBinding.rvPatrolItemShow

	open fun getNoInspectTaskImageView(): ImageView = viewBinding.ivNoIssue

	open fun getInspectTaskAdapter(): ProjectItemDetailAdapter =
		ProjectItemDetailAdapter(this, projectItemDetailList, this)

	open fun getDeleteBtn(): TextView = viewBinding.btnDeletePatrol

	open fun getUploadBtn(): TextView = viewBinding.btnUploadPatrol

	open fun getNesterScrollView(): NestedScrollView = viewBinding.nsvDetail

	/**
	 * Looked up by id instead of through the binding; initListener and getInspectDataSuccess use
	 * viewBinding.tlSubProject directly rather than this field.
	 */
	open fun getSubProjectTabLayout(): TabLayout = findViewById(R.id.tlSubProject)

	override fun initData() {
		super.initData()
		// If the extra is missing, currentInspect stays null and every presenter call guarded by
		// it is skipped, leaving the screen unfilled.
		currentInspect = intent.extras?.getParcelable<Inspect>("currentInspect")
		launch {
			currentInspect?.run {
				presenter.getInspectData(this)
			}
		}
	}

	override fun initListener() {
		super.initListener()
		viewBinding.root.findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
		deleteInspectBtn?.setOnClickListener {
			// Deletion happens only inside the dialog's block, not directly on click.
			showAlertDialog(
				message = "确定删除本次巡查？",
				block = {
					launch {
						currentInspect?.run { presenter.deleteInspect(this) }
					}
				}
			)
		}
		uploadInspectBtn?.setOnClickListener {
			showAlertDialog(
				message = "确定上传本次巡查？",
				block = {
					launch {
						currentInspect?.run { presenter.uploadInsepct(this) }
					}
				}
			)
		}
		viewBinding.tlSubProject?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabReselected(tab: TabLayout.Tab?) {
			}

			override fun onTabUnselected(tab: TabLayout.Tab?) {
			}

			// Replaces the adapter's rows with the selected group's items, e.g. selecting tab 2
			// shows projectitemList[2].subDataList.
			override fun onTabSelected(tab: TabLayout.Tab?) {
				tab?.run {
					// The position is checked because it is used directly as a list index.
					if (tab.position >= 0) {
						projectItemDetailList.clear()
						projectItemDetailList.addAll(projectitemList[tab.position].subDataList)
						adapter?.notifyDataSetChanged()
					}
				}
			}
		})
	}

	private fun initMap() {
		// The map object is taken from the view only once and reused afterwards.
		if (aMap == null) {
			aMap = mapView?.map
		}
		aMap?.apply {
			// keep the scroll view from stealing touch events while the map is dragged
			setOnMapTouchListener { ev ->
				if (ev.action == MotionEvent.ACTION_DOWN) {
					scrollView?.requestDisallowInterceptTouchEvent(true)
				} else if (ev.action == MotionEvent.ACTION_UP) {
					scrollView?.requestDisallowInterceptTouchEvent(false)
				}
			}
			// Zoom buttons are hidden and rotate and tilt gestures are turned off, while the scale
			// bar stays visible.
			uiSettings.apply {
				zoomPosition = AMapOptions.ZOOM_POSITION_RIGHT_CENTER
				isScaleControlsEnabled = true
				isZoomControlsEnabled = false
				isRotateGesturesEnabled = false
				isTiltGesturesEnabled = false
			}
			// Passing null removes any marker click handler, so tapping the markers does nothing.
			setOnMarkerClickListener(null)
		}
	}

	/**
	 * @param latLng 轨迹起始点的经纬度
	 * @desc 在地图上绘制起点标注
	 */
	fun drawStartPoint(latLng: LatLng) {
		aMap?.let {
			val startPosition = it.addMarker(
				MarkerOptions()
					.position(latLng)
					.icon(
						BitmapDescriptorFactory.fromBitmap(
							BitmapFactory.decodeResource(
								this.resources,
								R.mipmap.base_trajectory_start_marker
							)
						)
					)
			)
			// The marker is made non-clickable, like the end marker.
			startPosition?.isClickable = false
		}
	}

	/**
	 * @param latLng 轨迹结束点的经纬度
	 * @desc 在地图上绘制终点标注
	 */
	fun drawEndPoint(latLng: LatLng) {
		aMap?.let {
			val startPosition = it.addMarker(
				MarkerOptions()
					.position(latLng)
					.icon(
						BitmapDescriptorFactory.fromBitmap(
							BitmapFactory.decodeResource(
								this.resources,
								R.mipmap.base_trajectory_end_marker
							)
						)
					)
			)
			startPosition?.isClickable = false
		}
	}

	/**
	 * The screen requests no runtime permissions.
	 */
	override fun getRequestPermissionList(): List<String> {
		return emptyList()
	}

	override fun setLayout(): View {
		viewBinding = ActivityTemporaryDetailBinding.inflate(layoutInflater)
		return viewBinding.root
	}

	override fun setPresenter(): TemporaryDetailPresenter {
		return TemporaryDetailPresenter(this)
	}

	override fun onResume() {
		super.onResume()
		mapView?.onResume()
	}

	override fun onPause() {
		super.onPause()
		mapView?.onPause()
	}

	override fun onDestroy() {
		super.onDestroy()
		mapView?.onDestroy()
	}

	override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
	}

	/**
	 * Presenter callback. It draws the trajectory first, then copies the header strings into their
	 * views and finally builds the item list.
	 */
	override fun getInspectDataSuccess(temporaryInspectDetailWrapper: TemporaryInspectDetailWrapper) {
		drawTrajectory(temporaryInspectDetailWrapper.trajectoryList)
		inspectName?.text = temporaryInspectDetailWrapper.inspectName
		inspectTime?.text = temporaryInspectDetailWrapper.inspectDate
		inspectUserName?.text = temporaryInspectDetailWrapper.userName
		inspectDuration?.text = temporaryInspectDetailWrapper.inspectDuration
		inspectDistance?.text = temporaryInspectDetailWrapper.inspectDistance
		inspectIssueCount?.text = temporaryInspectDetailWrapper.issueCount
		inspectStartTime?.text = temporaryInspectDetailWrapper.inspectStartTime
		inspectEndTime?.text = temporaryInspectDetailWrapper.inspectEndTime
		val inspectProjectItemWrapperList =
			temporaryInspectDetailWrapper.inspectProjectItemWrapperList
		// A null or empty item list hides the list and shows the placeholder image instead.
		if (inspectProjectItemWrapperList.isNullOrEmpty()) {
			inspectRecyclerView?.visibility = View.GONE
			noTaskImageView?.visibility = View.VISIBLE
		} else {
			inspectRecyclerView?.visibility = View.VISIBLE
			noTaskImageView?.visibility = View.GONE
			// The layout manager and adapter are set on each successful load, before the backing
			// lists are filled.
			inspectRecyclerView?.layoutManager = LinearLayoutManager(this@TemporaryDetailActivity)
			inspectRecyclerView?.adapter = adapter
			projectitemList.clear()
			projectitemList.addAll(inspectProjectItemWrapperList)
			if (inspectProjectItemWrapperList.isNotEmpty()) {
				// Only the first group's headData decides the mode. If it is null, the tabs are
				// hidden and the first group's items are shown as a flat list.
				if (inspectProjectItemWrapperList[0].headData == null) {
					projectItemDetailList.clear()
					projectItemDetailList.addAll(inspectProjectItemWrapperList[0].subDataList)
					viewBinding.tlSubProject?.visibility = View.GONE
				} else {
					viewBinding.tlSubProject?.visibility = View.VISIBLE
					// One tab is added for each group with non-null headData; its custom view
					// shows the head's name.
					inspectProjectItemWrapperList.forEach {
						it.headData?.run {
							val tab =
								LayoutInflater.from(this@TemporaryDetailActivity).inflate(R.layout.tab_sub_project, null, false)
									.apply {
										findViewById<TextView>(R.id.tvSubProjectDetailName).text = name
									}
							viewBinding.tlSubProject?.newTab()?.apply {
								customView = tab
							}?.also { newTab ->
								viewBinding.tlSubProject?.addTab(newTab)
							}
						}
					}
					// The first group's items are shown initially, matching the first tab.
					projectItemDetailList.clear()
					projectItemDetailList.addAll(inspectProjectItemWrapperList[0].subDataList)
				}
			}
			// A single refresh covers both the flat and the tabbed case, after the backing list
			// has been replaced.
			adapter?.notifyDataSetChanged()
		}
	}

	/**
	 * 绘制轨迹
	 */
	fun drawTrajectory(trajectoryPath: List<LatLng>) {
		// With no points, nothing is drawn and the camera is not moved. With one point, the start
		// and end markers sit on the same spot.
		if (trajectoryPath.isEmpty()) return
		// 手动添加起始点
		drawStartPoint(trajectoryPath[0])
		// 绘制轨迹
		val polylineOption =
			PolylineOptions().width(DensityUtils.dpToPx(this, 2f).toFloat()).color(Color.GREEN)
		polylineOption.addAll(trajectoryPath)
		aMap?.addPolyline(polylineOption)
		drawEndPoint(trajectoryPath[trajectoryPath.size - 1])
		// The bounds grow to enclose every point, so the camera can fit the whole path.
		val bounds = LatLngBounds.Builder()
		trajectoryPath.forEach {
			bounds.include(it)
		}
		val latLngBounds = bounds.build()
		// The camera move is posted to the map view with a 100 ms delay rather than run at once.
		// It then fits the bounds with 30 dp of padding on each side.
		viewBinding.map.postDelayed({
			val padding = DensityUtils.dpToPx(applicationContext, 30f)
			aMap?.animateCamera(
				CameraUpdateFactory.newLatLngBoundsRect(
					latLngBounds,
					padding,
					padding,
					padding,
					padding
				)
			)
		}, 100)
	}

	override fun deleteInspectSuccess() {
		// The toast uses the application context because the activity finishes immediately
		// afterwards.
		Toast.makeText(PatrolCore.application, "删除成功!", Toast.LENGTH_SHORT).show()
		finish()
	}

	override fun deleteInspectFailed() {
		// The retry repeats the same presenter call; another failure calls this method again and
		// shows the dialog once more.
		showAlertDialog("删除失败，是否再次尝试？") {
			launch {
				currentInspect?.run { presenter.deleteInspect(this) }
			}
		}
	}

	override fun uploadInspectSuccess() {
		Toast.makeText(PatrolCore.application, "上报成功！", Toast.LENGTH_SHORT).show()
		finish()
	}

	override fun uploadInspectFailed() {
		// The upload retry works the same way as the delete retry above.
		showAlertDialog("上报失败，是否重试？") {
			launch {
				currentInspect?.run { presenter.uploadInsepct(this) }
			}
		}
	}

	override fun onProjectDetailItemClick(
		projectItemDetailWrapper: ProjectItemDetailWrapper?,
		position: Int
	) {
		// Only items with a bound issue open the issue screen; items without one ignore the click.
		projectItemDetailWrapper?.bindIssue?.run {
			if (projectItemDetailWrapper == null) return@run
			// The bundle passes the inspection, its type, the bound issue and the item's id and
			// name, both as relation data and as fill data, with issueForWatch set to true.
			launchActivity<IssueActivity>(bundle = bundleOf(
				"type" to currentInspect?.inspectType,
				"relation" to IssueRelationDataWrapper(
					inspectItemId = projectItemDetailWrapper.id,
					inspectItemName = projectItemDetailWrapper.name,
				),
				"currentInspect" to currentInspect,
				"bindIssue" to this,
				"issueFillData" to TangramFillWrapper(
					id = projectItemDetailWrapper.id,
					data = projectItemDetailWrapper.name
				),
				"issueForWatch" to true
			))
			// Logs the item's bound issue after the issue screen has been launched.
			LogFacade.debugFormat("暂存记录查看问题详情，当前项是否有绑定issue:${projectItemDetailWrapper.bindIssue}")
		}
	}
}
