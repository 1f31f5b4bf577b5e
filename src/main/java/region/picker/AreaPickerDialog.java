/*
 * Runs a step-by-step area picker in a dialog. Each level's areas are fetched from a configured
 * URL, filtered, and shown in the shared adapter under a new tab. Tapping an area either finishes
 * the dialog by clicking OK, or loads that area's children as the next level. The history list
 * keeps one array per level, in step with the tabs. Selecting an earlier tab drops every later
 * tab, level and name. The code goes back to that level.
 */
package region.picker;

import okhttp3.ResponseBody;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.flyco.dialog.widget.base.BaseDialog;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.progressbar.JCircleProgress;

import app.config.AppConfig;

import app.widget.DividerDecoration;

import java.util.ArrayList;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaPickerDialog extends BaseDialog<AreaPickerDialog> implements AreaAdapter.AreaSelectListener {

    public TextView okButton;
    @Override
    public View onCreateView() {
        // Labels come from AppConfig.labels, and each has a built-in fallback text for when the
        // key is missing.
        findAllLabel = AppConfig.labels.optString("common_dialog_label_findall", "查看所有");
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_area_picker, null, false);
        TextView cancelButton = view.findViewById(R.id.tv_cancel);
        cancelButton.setText(AppConfig.labels.optString("common_label_cancel", "取消"));
        okButton = view.findViewById(R.id.tv_ok);
        okButton.setText(AppConfig.labels.optString("common_label_ok", "确定"));
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(AppConfig.labels.optString("common_dialog_label_placeadjust_title", "地区选择"));

        // The cancel and OK buttons are wired only if setClickListener ran before the view was
        // created.
        if (clickListener != null) {
            cancelButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);
        }

        tabLayout = view.findViewById(R.id.tab_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.dividerDrawable));
        adapter = new AreaAdapter(null);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        progress = view.findViewById(R.id.progress);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Each showing starts from the defaultCode level.
        loadAreas(defaultCode);
    }

    public JCircleProgress progress;
    public TabLayout tabLayout;
    public AreaAdapter adapter;
    public Disposable request;
    public String findAllLabel = "查看所有";
    /**
     * An empty array means every area id is accepted.
     */
    public String[] allowedPrefixes = new String[0];
    public ArrayList<String> selectedNames = new ArrayList<>();
    public ArrayList<JSONArray> history = new ArrayList<>();
    public JSONObject selected;
    public String defaultCode = "350000";
    public boolean withCurrent = false;

    public double latitude, longitude;
    public final void loadAreas(String id) {
        if(request != null && !request.isDisposed()){
            return;
        }
        progress.setVisibility(View.VISIBLE);
        String url = AppConfig.urls.optString("common_dialog_placeadjust_areadata_url");
        if(TextUtils.isEmpty(url)){
            return;
        }
        url = url.replace("@id@", id).replace("@read_current@", withCurrent + "");

        request = ApiClient.getInstance().getApi().getRx(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        try {
                            JSONObject obj = new JSONObject(responseBody.string());
                            JSONArray data = obj.optJSONArray("data");
                            addAreaLevel(data);
                            progress.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        progress.setVisibility(View.GONE);
                    }
                });
    }

    public JSONObject getSelectedData(){
        return selected;
    }

    //选择地区标签。
    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            //选择标签事件，会弹出之前的内容。
            int pos = tab.getPosition();
            //判断当前标签是否为最后，如果不是，会取消后面的标签。
            if (pos < tabLayout.getTabCount() - 1) {
                // Removes the last tab, history level and selected name one at a time until the
                // tapped tab is last. For example, with four tabs and tab 1 tapped, tabs 3 and 2
                // are removed.
                while (true) {
                    if (pos != tabLayout.getTabCount() - 1) {
                        tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
                        history.remove(history.size() - 1);
                        selectedNames.remove(selectedNames.size() - 1);
                    } else {
                        break;
                    }
                }
            }
            // setItems also clears the row check, so the earlier level is shown with no row
            // marked.
            adapter.setItems(history.get(pos));

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public void setAllowedPrefixes(String[] allowedPrefixes) {
        this.allowedPrefixes = allowedPrefixes;
    }

    //item点击事件。
    @Override
    public void onAreaSelected(JSONObject item) {
        //获取选择号并刷新范围。
        if (request != null && !request.isDisposed()) {
            return;
        }
        selected = item;
        addSelectedName(item.optString("name"));
        // An "issub" entry stands for the whole area, so choosing it ends the dialog through the
        // OK button's listener.
        if (item.optBoolean("issub")) {
            //查看所有
            okButton.performClick();
        } else {
            //选择范围
            tabLayout.getTabAt(tabLayout.getTabCount() - 1).setText(item.optString("name"));
            loadAreas(item.optString("id"));
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener clickListener;

    /**
     * Runs after every addTab. The one-shot layout listener waits until tabs exist, then selects
     * the newest tab and removes itself. Selecting that tab fires tabListener, which shows that
     * tab's history level.
     */
    public final void setupTabs() {
        //设置标签选择监听，布局完成后选中最后一个标签。
        tabLayout.setOnTabSelectedListener(tabListener);

        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabLayout.getTabCount() > 0) {
                    tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    //添加地区
    public final void addAreaLevel(JSONArray array) {
        // An array of one entry or none means there is nothing left to choose, so the dialog
        // finishes through OK. This also covers the case where only the synthetic find-all entry
        // is left.
        array = filterItems(array);

        if (array == null || array.length() <= 1) {
            okButton.performClick();
            return;
        }
        // A level whose JSON text matches any level already in history is not added again.
        if (isDuplicate(array)) {
            return;
        }
        history.add(array);
        adapter.setItems(array);
        addTab();
    }
    /**
     * The suffix is stripped first, so a whole-area pick and its plain name count as the same
     * name. An earlier equal name is removed and the name is added at the end. The list thus holds
     * each name once, at its latest position.
     */
    public final void addSelectedName(String name){
        //移除
        name = stripFullSuffix(name);
        for (int i = 0; i < selectedNames.size(); i++) {
            if(selectedNames.get(i).equals(name)){
                selectedNames.remove(i);
                break;
            }
        }
        selectedNames.add(name);

    }

    public final boolean isDuplicate(JSONArray current) {
        int l = history.size();
        for (int i = 0; i < l; i++) {
            JSONArray array = history.get(i);
            if (current.toString().equals(array.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes addFullSuffix: a two- or three-character whole-area suffix is cut off. For example,
     * "X市全市" becomes "X市" again.
     */
    public final String stripFullSuffix(String name){
        if(name.endsWith("全省")){
            name = name.substring(0, name.length() - 2);
        } else if(name.endsWith("全市")){
            name = name.substring(0, name.length() - 2);
        } else if(name.endsWith("全区")){
            name = name.substring(0, name.length() - 2);
        }else if(name.endsWith("全街道")){
            name = name.substring(0, name.length() - 3);
        }else if(name.endsWith("全县")){
            name = name.substring(0, name.length() - 2);
        }else if(name.endsWith("全镇")){
            name = name.substring(0, name.length() - 2);
        }else if(name.endsWith("全乡")){
            name = name.substring(0, name.length() - 2);
        }else if(name.endsWith("全社区")){
            name = name.substring(0, name.length() - 3);
        }
        return name;
    }

    /**
     * "社区" is tested before "区" so a community name gets "全社区" rather than "全区". For example,
     * "X社区" becomes "X社区全社区", and stripFullSuffix turns it back into "X社区".
     */
    public final String addFullSuffix(String name){
        if(name.endsWith("省")){
            name = name + "全省";
        } else if(name.endsWith("市")){
            name = name + "全市";
        } else if(name.endsWith("社区")){
            name = name + "全社区";
        } else if(name.endsWith("区")){
            name = name + "全区";
        }else if(name.endsWith("街道")){
            name = name + "全街道";
        }else if(name.endsWith("县")){
            name = name + "全县";
        }else if(name.endsWith("镇")){
            name = name + "全镇";
        }else if(name.endsWith("乡")){
            name = name + "全乡";
        }
        return name;
    }
    /**
     * At the first level (nothing selected yet) with withCurrent on, a synthetic find-all entry is
     * put at index 0. It carries the stored latitude and longitude and is marked issub. Items with
     * a zero or missing lat or lng are dropped, and so are ids that fail matchesPrefix.
     */
    public final JSONArray filterItems(JSONArray items){
        JSONArray selectedArray = new JSONArray();

        if(selected == null && withCurrent){
            try {
                JSONObject current = new JSONObject();
                current.put("lat", latitude);
                current.put("lng", longitude);
                current.put("issub", true);
                current.put("name", findAllLabel);
                selectedArray.put(0, current);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(items == null){
            return selectedArray;
        }
        for (int i = 0, l = items.length(); i < l; i++) {
            JSONObject item = items.optJSONObject(i);
            //过滤掉没有经纬度的地区
            if (item.optDouble("lat", 0) != 0 && item.optDouble("lng", 0) != 0) {
                String areaId = item.optString("id");
                //检测是否在允许的范围内
                if(matchesPrefix(areaId)){
                    // The check is on the raw index 0, not on the position in the filtered result.
                    // That first item gets the whole-area suffix and the issub mark.
                    if(i == 0 && withCurrent){
                        try {
                            item.put("name", addFullSuffix(item.optString("name")));
                            //标记为查看所有项
                            item.put("issub", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    selectedArray.put(item);
                }
            }
        }
        return selectedArray;
    }

    /**
     * With no prefixes every id passes. Otherwise an id passes if it starts with any prefix or
     * equals defaultCode.
     */
    public final boolean matchesPrefix(String areaId){
        if(allowedPrefixes.length == 0){
            return true;
        }
        for (int i = 0; i < allowedPrefixes.length; i++) {
            if(areaId.startsWith(allowedPrefixes[i])){
                return true;
            }
            if(areaId.equals(defaultCode)){
                return true;
            }
        }
        return false;
    }

    //新建标签。
    public final void addTab() {
        // Each new tab starts with the "please select" text until an area is chosen on it.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.please_select));
        setupTabs();
    }

    @Override
    public void dismiss() {
        // Disposing the live request stops its callbacks from touching views after the dialog is
        // gone.
        if (request != null) {
            request.dispose();
        }
        super.dismiss();
        if(progress != null){
            progress.stopSpinning();
        }
    }

    public void release() {
        dismiss();
    }

    public AreaPickerDialog(Context context) {
        super(context);
    }

    /**
     * A null or empty code keeps the current default.
     */
    public void setDefaultCode(String defaultCode) {
        if (!TextUtils.isEmpty(defaultCode)) {
            this.defaultCode = defaultCode;
        }
    }
}
