/*
 * Shows a map with the user's location and a bottom sheet of nearby reaches, and starts an
 * inspection for a chosen reach. TorneZoPresenter loads the data and answers through the ReachView
 * methods, while location fixes arrive as EventBus messages handled on the main thread. The first
 * fix places the marker, fits the camera and loads nearby reaches; picking a reach clears old
 * lines and loads its detail. Starting passes location and selection checks and optional confirm
 * and warning dialogs before presenter.saveAndStartInspect, and openInspectActivity then launches
 * InspectActivity and finishes the host, which must implement ReachMapHost.
 */
package tornezo.presenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.common2.AppContext;

import basefragment.BaseFragment2;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.services.core.AMapException;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.start.StartActivity;
import com.telrolia.module_tornezo.widget.layout.BottomSheetBehaviorLayout;
import com.telrolia.widget.view.AlphaTextView;

import app.river.track.DecimalUtils;
import app.river.track.TorneZoConfig;
import app.river.track.ServerTime;
import common.TileOverlayFactory;

import dialog.MessageDialog;

import com.telrolia.module_tornezo.database.entity.InspectRecord;

import event.EventMessage;

import app.river.callback.SelectionListener;

import permission.PermissionHelper;

import app.util.DateUtils;
import util.DensityUtils;

import widget.LocationMarker;
import widget.StartWarningDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 河段查询
 */
public class ReachMapFragment extends BaseFragment2<TorneZoPresenter> implements ReachView, View.OnClickListener, BottomSheetBehaviorLayout.OnSlideListener, ReachListAdapter.OnReachSelectedListener {
  private BottomSheetBehaviorLayout sheetLayout; // 包含河段列表的底部弹出控件
  private AlphaTextView startButton;// 开始巡查按钮

  // 定位成功后，添加的标记，用于展示当前用户定位位置
  private LocationMarker marker;
  // 手机当前定位
  private LatLng currentPosition;
  private TextureMapView mapView;
  private View rootView;
  /**
   * A value of 0 means the tab layout has not been measured yet; onSheetSlide captures its height on
   * the first call.
   */
  private int panelHeight;
  /**
   * Captured together with panelHeight on the first slide.
   */
  private int panelBottom;
  /**
   * Top of the host's R.id.k view, set after layout by the runnable in initViews;
   * moveCameraToBounds uses it for the bottom padding, and it stays 0 until that runnable runs.
   */
  private int panelTop;

  /**
   * Argument key under which newInstance stores the reach string and loadReachFromArguments reads
   * it back.
   */
  private static String reachKey = "reach";

  // 当前河段轨迹点
  private List<LatLng> trackPoints;

  // 开始巡查前的提醒对话框
  private StartWarningDialog warningDialog;

  /**
   * Set only when coverage is enabled; onDestroyView clears its cache and removes it.
   */
  private TileOverlay tileOverlay;
  /**
   * 是否已经开始巡查
   */
  private boolean inspectStarted = false;
  /**
   * 开始巡查前的提醒数据
   */
  private StartInspectWarningBean warningData = null;
  /**
   * Created on the first drawPolyline call; it holds every drawn line so clearPolylines can remove
   * them.
   */
  private List<Polyline> polylines;
  /**
   * 用户选择的河道信息
   */
  private ReachBean.DataBean selectedReach;

  @Override
  public void onSheetSlide(float slideOffset) {

    View view = ((ReachMapHost) getActivity()).getTabLayout(); //获取Fragment上层的Activity的TabLayout对象

    if (panelHeight == 0) {  //tabLayout的高
      panelBottom = view.getBottom();
      panelHeight = view.getHeight();
    }
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
    // A negative top margin lifts the tab layout as the sheet opens; with a height of 120 px and
    // an offset of 0.5 the margin is -60 px, and at offset 1 the whole height is shifted off.
    params.topMargin = -(int) (panelHeight * slideOffset);
    view.requestLayout();
    // Between 0.1 and 0.9 the host gets no callback, and every call past either threshold repeats
    // its callback.
    if (slideOffset > 0.9) {
      ((ReachMapHost) getActivity()).onPanelExpanded();
    } else if (slideOffset < 0.1) {
      ((ReachMapHost) getActivity()).onPanelCollapsed();
    }
  }

  /**
   * 初始化地图控件
   */
  public void initMap3(View view, Bundle savedInstanceState) {
    mapView = view.findViewById(R.id.N);
    mapView.onCreate(savedInstanceState);
    if (mapView != null) {
      aMap = mapView.getMap();
    }
    // 初始化地图
    initMap();
    LatLng location = presenter.getLocation();
    // A latitude of 0 is taken as no known location, so the camera waits for the first fix.
    if (location.latitude != 0) {
      currentPosition = location;
      moveCameraToBounds();
    }
    // Posted so the views are laid out and getTop returns measured values; the map center is set
    // at half the width and half of sheet top plus tab height, so a top of 800 px and a tab of 100
    // px give y = 450 px.
    view.post(new Runnable() {
      @Override
      public void run() {
        if (getActivity() != null) {
          int top = sheetLayout.findViewById(R.id.k).getTop();
          top += ((ReachMapHost) getActivity()).getTabLayout().getMeasuredHeight();
          aMap.setPointToCenter(getView().getWidth() / 2, top / 2);
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.g) { // 点击开始巡查按钮
      checkAndStartInspect();
    } else if (id == R.id.d) {
      // 地图上浮动按钮，点击定位到当前位置
      if (marker != null) {
        // Does nothing until the first fix has created the marker.
        moveCameraTo(marker.getPosition());
      }
    }

  }

  public static ReachMapFragment newInstance(String reach) {
    ReachMapFragment fragment = new ReachMapFragment();
    Bundle bundle = new Bundle();
    bundle.putString(reachKey, reach);
    fragment.setArguments(bundle);
    return fragment;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 注册EventBus消息订阅
    EventMessage.register(this);
    presenter = new TorneZoPresenter();
    presenter.attachView(this);
    rootView = inflater.inflate(R.layout.p, null, false);
    initViews(rootView);
    // initViews must run first because the runnable posted here reads sheetLayout, and
    // loadInitialData comes last because presenter callbacks touch the sheet and the map.
    initMap3(rootView, savedInstanceState);
    loadInitialData();
    return rootView;
  }

  @Override
  public void onDestroy() {
    // 销毁EventBus消息订阅
    EventMessage.unregister(this);
    // Once an inspection has been launched, location and trajectory upload are left running for
    // InspectActivity.
    if (!inspectStarted) {
      // 如果巡查未开始，停止定位并通知停止轨迹上传
      stopLocation();
      EventMessage.post(new EventMessage("tornezo_op_stop_trajectoryupload"));
    }
    super.onDestroy();
  }

  /**
   * Fragment视图被销毁时调用
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (sheetLayout != null) {
      sheetLayout.release();
    }

    if (marker != null) {
      marker.destroy();
      // Nulling the marker lets a recreated view take the first-fix path in drawMarker again.
      marker = null;
    }

    if (tileOverlay != null) {
      tileOverlay.clearTileCache();
      tileOverlay.remove();
    }
    // Map overlays are cleared before mapView is destroyed.
    aMap.clear();
    mapView.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventMessage message) {
    // Only location messages are handled, and the fix is read from the message under
    // "torneZo_location".
    switch (message.getType()) {
      case "torneZo_op_location":
        // 收到定位消息
        handleLocation((AMapLocation) message.getData("torneZo_location"));
        break;
      default:
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The map view needs each lifecycle call forwarded, as in onResume and onSaveInstanceState
    // below.
    mapView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public void onReachSelected(ReachBean.DataBean reach) {
    // 记录用户在河段列表选择的河段信息
    selectedReach = reach;
    // Lines of the previous reach are removed before the new reach's detail is loaded; this also
    // runs whenever the adapter binds the selected row.
    clearPolylines();
    presenter.loadReachDetail(reach);
  }

  private void handleLocation(AMapLocation location) {
    if (location != null) {
      // 有地址时显示地址，否则显示经纬度并逆地理编码
      if (!TextUtils.isEmpty(location.getAddress())) {
        showAddress(location.getAddress());
      } else {
        // Without an address, formatted coordinates are shown at once and reverse geocoding is
        // requested; an AMapException is only printed, so the coordinates stay shown.
        showAddress(DecimalUtils.formatCoordinate(location.getLatitude()) + "," + DecimalUtils.formatCoordinate(location.getLongitude()));
        try {
          presenter.reverseGeocode(location.getLatitude(), location.getLongitude());
        } catch (AMapException e) {
          e.printStackTrace();
        }
      }
      LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
      // The marker is updated whether or not an address was present.
      drawMarker(latLng);
    }
  }

  /**
   * 绘制定位标记
   */
  public void drawMarker(final LatLng latLng) {
    // Only the first fix sets currentPosition, fits the camera and loads nearby reaches; later
    // fixes just move the marker, so currentPosition keeps the first fix.
    if (marker == null) {
      marker = new LocationMarker(aMap);
      marker.setPosition(latLng);
      currentPosition = latLng;
      moveCameraToBounds();
      // Longitude is passed before latitude.
      presenter.loadReachesNear(latLng.longitude, latLng.latitude);
    } else {
      marker.setPosition(latLng);
    }
  }

  /**
   * 切换视图
   * 显示所有河段与当前手机定位点
   */
  public void moveCameraToBounds() {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    if (trackPoints != null) {
      for (LatLng r : trackPoints) {
        builder.include(r);
      }
    }
    // currentPosition must be set before this runs, since it is always included in the bounds.
    builder.include(currentPosition);
    LatLngBounds bounds = builder.build();
    int padding = DensityUtils.dpToPx(getContext(), 30);
    // Left and right padding are 30dp; the top adds the tab height and the bottom keeps the fitted
    // area above the sheet. For example, with padding 90 px, tab 150 px, root 2000 px and panelTop
    // 1400 px, the top is 240 px and the bottom 690 px.
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, padding + ((ReachMapHost) getActivity()).getTabHeight(), rootView.getHeight() - panelTop + padding);
    //使用动画模式移动到指定视图
    aMap.animateCamera(cameraUpdate);
  }

  /**
   * @param latLngs 河段轨迹点
   */
  @Override
  public void showTrackPoints(List<LatLng> latLngs) {
    trackPoints = latLngs;
    moveCameraToBounds();
  }

  // 显示无法获取河段列表提示
  @Override
  public void showLoadError() {
    showToast(getString(R.string.O));
  }

  // 加载宿主页面传递过来的参数
  @Override
  public void loadReachFromArguments() {
    //如果开启就显示
    if (TorneZoConfig.isCoverageEnabled()) {
      // 加载覆盖物
      addTileLayer();
    }
    String reachFromMain = null;
    if (getArguments() != null) {
      // A missing key gives "", in which case no reach is preselected and no prompt appears.
      reachFromMain = getArguments().getString(reachKey, "");
    }
    if (!TextUtils.isEmpty(reachFromMain)) {
      // 宿主页面指定了河段
      selectedReach = ReachBean.DataBean.dataBeanFromData(reachFromMain);
      sheetLayout.clearSearchHistory();
      showStartInspectDialog();
    }
  }

  public void clearPolylines() {
    if (polylines == null) {
      return;
    }
    for (int i = 0; i < polylines.size(); i++) {
      // Each line is removed from the map before the list is emptied.
      polylines.get(i).remove();
    }
    polylines.clear();
  }

  /**
   * 添加切片图层
   */
  private void addTileLayer() {
    TileOverlayOptions overLayOption = TileOverlayFactory.createOptions();
    tileOverlay = aMap.addTileOverlay(overLayOption);
  }

  /**
   * 保存开始巡查前的提醒数据
   *
   * @param data 提醒数据
   */
  @Override
  public void setWarningData(StartInspectWarningBean data) {
    warningData = data;
  }

  /**
   * 显示当前地址信息
   *
   * @param address 地址信息
   */
  @Override
  public void showAddress(String address) {
    sheetLayout.setAddress(address);
  }

  /**
   * 初始化数据
   */
  private void loadInitialData() {
    // 请求定位权限
    requestLocationPermission();
    // Location starts only after permission is granted, while these presenter loads run right away
    // in this order.
    presenter.checkPendingPrompt();
    presenter.loadCurrentRiver();
    presenter.loadSavedReaches();
    presenter.loadInspectWarning();
  }

  /**
   * 初始化页面
   */
  private void initViews(View view) {
    sheetLayout = view.findViewById(R.id.j);
    sheetLayout.setSlideListener(this); // 设置滑动监听
    sheetLayout.setDataTime(DateUtils.format(new Date(ServerTime.currentTime()), "yyyy年MM月dd日"));
    sheetLayout.setReachListSelectedListener(this);
    sheetLayout.setCloseClickListener(this);
    sheetLayout.post(new Runnable() {
      @Override
      public void run() {
        // Read after layout so the measured top is available.
        panelTop = getActivity().findViewById(R.id.k).getTop();
      }
    });
    startButton = view.findViewById(R.id.g);
    startButton.setOnClickListener(this);
  }

  /**
   * 有提醒数据时先显示提醒，否则直接开始巡查
   */
  public void showWarningOrStart() {
    // With no warning data or an empty list, the inspection is saved and started directly.
    if (warningData == null || warningData.getData() == null || warningData.getData().isEmpty()) {
      // 未获取到提醒数据，直接开始巡查
      presenter.saveAndStartInspect(selectedReach);
    } else {
      if (warningDialog == null) {
        // Only the first warning item is shown. The dialog is built once and reused, and its click
        // reads selectedReach at click time, so a later selection is still used.
        warningDialog = new StartWarningDialog(warningData.getData().get(0), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            warningDialog.dismissAllowingStateLoss();
            presenter.saveAndStartInspect(selectedReach);
          }
        });
      }
      warningDialog.showDialog(getChildFragmentManager());
    }
  }

  /**
   * 询问是否对宿主页面指定的河段开始巡查
   */
  private void showStartInspectDialog() {
    final MessageDialog dialog = new MessageDialog();
    // Neither back nor an outside tap closes it, so the user must press one of the two buttons.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setMessage(String.format("您选择了%s，是否开始巡查", selectedReach.getName()))
        .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.b), getString(com.telrolia.ecloudbase.R.string.l))
        .setButtonListeners(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
            // Declining drops the preselected reach, so starting needs a new choice.
            selectedReach = null;
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Starting still goes through the location and selection checks.
            checkAndStartInspect();
            dialog.dismissAllowingStateLoss();
          }
        }).show(getChildFragmentManager());
  }

  /**
   * 显示请选择提醒
   */
  private void showInspectConfirm() {
    final MessageDialog dialog = new MessageDialog();
    dialog.setMessage(getString(R.string.C));
    dialog.setButtonTexts(new String[]{getContext().getString(com.telrolia.ecloudbase.R.string.b), getContext().getString(com.telrolia.ecloudbase.R.string.l)});
    dialog.setButtonListeners(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 只需要隐藏dialog即可
        dialog.dismiss();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        showWarningOrStart();
      }
    });
    // Unlike the other dialogs, this one is shown with the parent fragment manager.
    dialog.show(getParentFragmentManager());
  }

  /**
   * 检查任务状态后，开始巡查
   */
  private void checkAndStartInspect() {
    // 检查定位状态，如果没有获取到定位，显示无法开始巡查
    if (marker == null) {
      // Location is checked before selection, so even with a reach chosen nothing starts until the
      // first fix.
      showTip(AppContext.getApplication().getString(R.string.z));
      return;
    }
    // 检查是否已经选择了河段
    if (selectedReach == null) {
      showTip(AppContext.getApplication().getString(R.string.A));
      return;
    }
    // 如果是我所负责的就开始，不是的话先提示确认
    if (selectedReach.getType().equals("我所负责")) {
      // Reaches of type "我所负责" skip the confirm dialog; any other type asks first, and the type
      // must be non-null.
      showWarningOrStart();
    } else {
      showInspectConfirm();
    }


  }

  @Override
  public void drawPolyline(List<LatLng> reaches) {
    if (polylines == null) {
      polylines = new ArrayList<>();
    }
    PolylineOptions options = new PolylineOptions();
    options.width(10).color(getContext().getResources().getColor(R.color.a));
    options.addAll(reaches);
    // Each call adds another 10-wide line and keeps it for clearPolylines.
    polylines.add(aMap.addPolyline(options));
  }

  @Override
  public void showReachList(List<ReachBean.DataBean> reaches) {
    // 显示河段列表
    sheetLayout.setReachData(reaches);
  }

  @Override
  public void openInspectActivity(InspectRecord inspectRecord) {
    Intent intent = new Intent(getActivity(), InspectActivity.class);
    intent.putExtra("localInspectId", inspectRecord.id);
    intent.putExtra("begin_time", inspectRecord.startTime);
    // Coordinates are attached only when a fix exists.
    if (marker != null) {
      intent.putExtra("lttd", marker.getPosition().latitude);
      intent.putExtra("lgtd", marker.getPosition().longitude);
    }
    startActivity(intent);
    // Flagged before finishing so that onDestroy keeps location and trajectory upload running.
    inspectStarted = true;
    getActivity().finish();

  }

  /**
   * 定位权限申请并开始定位
   */
  private void requestLocationPermission() {
    List<String> requestPermissions = new ArrayList<>();
    requestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    requestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    PermissionHelper.INSTANCE.requestPermissions(requireActivity(), requestPermissions, new SelectionListener() {
      @Override
      public void onGranted(List<String> permissions) {
        // 权限获取完成之后再开始定位
        startLocation("");
      }

      // On denial nothing happens, so no marker appears and a start attempt shows the no-location
      // tip.
      @Override
      public void onDenied(List<String> permissions) {
      }
    });
  }
}
