/*
 * Lets the user pick a village or a reach near the current fix and starts a patrol on it.
 * onCreateView starts LocationService and registers for events. The service's current fix, or else
 * the first location event, calls load, which requests villages and reaches in parallel and
 * redraws the list as each answer arrives. The radio group picks which of the two lists is shown.
 * The start button turns the checked row into an InspectLog and an InspectRecord that share one
 * new UUID, stores both, and opens InspectActivity with that id, the start time and the fix.
 */
package com.telrolia.module_ytinspect.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.api.bean.ReachBean;
import com.telrolia.module_ytinspect.api.bean.VillageBean;
import com.telrolia.module_ytinspect.config.InspectConfig;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.http.ApiService;
import com.telrolia.module_ytinspect.http.ApiManager;
import com.telrolia.module_ytinspect.inspect.InspectActivity;
import com.telrolia.module_ytinspect.service.LocationService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import entity.InspectRecord;
import event.EventMessage;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import util.AppConfig;
import util.TimeUtils;

/**
 * The start tab: the villages and the reaches near the patroller's fix (LocationService, started
 * here, gives it); the patrol starts on the one picked. The patrol's log and its cached record are
 * kept on this device under a new local inspect id, which the patrol screen is opened with.
 */
public class StartFragment extends Fragment {
    /**
     * Cleared in onDestroyView, so request results do not reach a fragment whose views are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The rows of choiceList index into this list or into reaches, depending on which kind
     * showChoices last drew.
     */
    private final List<VillageBean.VillageData> villages = new ArrayList<>();
    private final List<ReachBean.DataBean> reaches = new ArrayList<>();
    private RadioGroup kindGroup;
    private ListView choiceList;
    /**
     * Non-null once a load has started; showError clears it so the next location event loads
     * again.
     */
    private AMapLocation fix;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ytinspect_fragment_start, container, false);
        kindGroup = view.findViewById(R.id.rgKind);
        choiceList = view.findViewById(R.id.lvChoices);
        // Single choice mode lets startInspect read one checked position.
        choiceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Switching kind rebuilds the list from the other source, and setting the new adapter
        // clears the checked row.
        kindGroup.setOnCheckedChangeListener((group, checkedId) -> showChoices());
        view.findViewById(R.id.btnStart).setOnClickListener(v -> startInspect());
        EventMessage.register(this);
        requireContext().startService(new Intent(requireContext(), LocationService.class));
        // If the service already holds a fix, the choices load now instead of waiting for the next
        // location event.
        if (LocationService.currentLocation != null) {
            load(LocationService.currentLocation);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventMessage.unregister(this);
        disposables.clear();
        super.onDestroyView();
    }

    /** The first fix loads the choices near it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMessage(EventMessage event) {
        // Only the first fix triggers a load; later events are ignored until an error clears fix.
        if (fix == null && "ytInspect_op_location".equals(event.getAction())) {
            load((AMapLocation) event.getExtra("ytInspect_location"));
        }
    }

    private void load(AMapLocation location) {
        // Set before the requests go out, so location events arriving in the meantime do not start
        // a second load.
        fix = location;
        ApiService api = ApiManager.getInstance().getApiService();
        String base = InspectConfig.getBaseUrl();
        // The two requests run on the io scheduler independently. Whichever answers first redraws
        // the list, and the second redraws it again. A null data field leaves that list empty.
        disposables.add(api.getVillages(base + "api/river/inspect/villages", fix.getLongitude(), fix.getLatitude())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    villages.clear();
                    if (bean.getData() != null) {
                        villages.addAll(bean.getData());
                    }
                    showChoices();
                }, this::showError));
        disposables.add(api.getReaches(base + "api/river/inspect/reaches", fix.getLongitude(), fix.getLatitude())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    reaches.clear();
                    if (bean.getData() != null) {
                        reaches.addAll(bean.getData());
                    }
                    showChoices();
                }, this::showError));
    }

    private void showError(Throwable throwable) {
        // If both requests fail, this runs twice and two messages are shown.
        fix = null;
        throwable.printStackTrace();
        toast(getString(R.string.ytinspect_start_load_failed));
    }

    private boolean villageShown() {
        return kindGroup.getCheckedRadioButtonId() == R.id.rbVillage;
    }

    private void showChoices() {
        List<String> names = new ArrayList<>();
        if (villageShown()) {
            for (VillageBean.VillageData village : villages) {
                names.add(village.getName());
            }
        } else {
            for (ReachBean.DataBean reach : reaches) {
                // Each reach reads as its name followed by its distance and suffix in fullwidth
                // brackets, e.g. a distance of 120 gives "name（120米）".
                names.add(reach.getName() + "（" + reach.getDistance() + "米）");
            }
        }
        choiceList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
    }

    private void startInspect() {
        // There is no fix yet, or the last load failed.
        if (fix == null) {
            toast(getString(R.string.ytinspect_no_location));
            return;
        }
        int position = choiceList.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            toast(getString(R.string.ytinspect_start_choose));
            return;
        }
        InspectLog log = new InspectLog();
        // The same random id becomes the record's id and the screen's localInspectId, which ties
        // the log, the record and the patrol together.
        log.id = UUID.randomUUID().toString();
        log.userId = AppConfig.getUserId();
        log.userName = AppConfig.getUserName();
        log.beginTime = TimeUtils.getCurrentTime();
        InspectRecord record = new InspectRecord();
        // The kind is read again here. Since a kind change redraws with nothing checked, position
        // always indexes the list that is shown.
        if (villageShown()) {
            // A village is stored by its villager code, and a reach by its id.
            log.activityId = villages.get(position).getVillagerCode();
            record.title = villages.get(position).getName();
        } else {
            log.activityId = reaches.get(position).getId();
            record.title = reaches.get(position).getName();
        }
        InspectLogDao.insert(log);
        record.id = log.id;
        record.userId = log.userId;
        record.orgId = AppConfig.getOrgId();
        record.name = log.userName;
        record.startTime = log.beginTime;
        // Start and end are equal when the record is created.
        record.endTime = log.beginTime;
        AppDatabase.getInstance().inspectRecordDao().insert(record);

        Intent intent = new Intent(requireContext(), InspectActivity.class);
        intent.putExtra("localInspectId", log.id);
        intent.putExtra("begin_time", log.beginTime);
        intent.putExtra("lgtd", fix.getLongitude());
        intent.putExtra("lttd", fix.getLatitude());
        startActivity(intent);
    }

    private void toast(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }
}
