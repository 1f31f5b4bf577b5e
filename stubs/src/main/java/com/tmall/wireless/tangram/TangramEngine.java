/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.TangramEngine (Tangram is not served here):
 * turns the layout JSON (an array of cards, each with its "items") into cells of the registered
 * types and binds them into a RecyclerView. Only the members the app calls.
 */
package com.tmall.wireless.tangram;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TangramEngine {
    private final Context context;
    private final MVHelper helper;
    private final VirtualLayoutManager layoutManager;
    private final GroupBasicAdapter adapter;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private int preLoadNumber;

    TangramEngine(Context context, MVHelper helper) {
        this.context = context;
        this.helper = helper;
        this.layoutManager = new VirtualLayoutManager(context);
        this.adapter = new GroupBasicAdapter(context, helper.views);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public void bindView(RecyclerView view) {
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public GroupBasicAdapter getGroupBasicAdapter() {
        return adapter;
    }

    /**
     * Nothing in this stub reads the stored number, unlike Tangram, which uses it to start loading
     * cards ahead while the list scrolls.
     */
    public void setPreLoadNumber(int number) {
        preLoadNumber = number;
    }

    /** Cards load all at once here, so scrolling has nothing more to load. */
    public void onScrolled() {
    }

    /** Cards from the JSON: items of an unregistered type are left out. */
    public void setData(JSONArray data) {
        SimpleClickSupport click = (SimpleClickSupport) services.get(SimpleClickSupport.class);
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject cardJson = data.optJSONObject(i);
            if (cardJson == null) {
                continue;
            }
            // Every card becomes a plain Card whatever its type, unlike Tangram, which makes the
            // card class registered for that type and reads its layout style.
            Card card = new Card(cardJson.optString("type"), adapter::refresh);
            JSONArray items = cardJson.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                Class<? extends BaseCell> cls = item == null ? null : helper.cells.get(item.optString("type"));
                if (cls == null) {
                    continue;
                }
                BaseCell cell;
                try {
                    cell = cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make cell " + cls, e);
                }
                cell.stringType = item.optString("type");
                cell.extras = item;
                cell.pos = card.cells.size();
                cell.clickSupport = click;
                cell.parseWith(item, helper);
                card.cells.add(cell);
            }
            cards.add(card);
        }
        adapter.setData(cards);
    }
}
