/*
 * Shows the current user's inspection records in a list, using the user id and org id read from
 * preferences. The records are loaded from the local database on an IO thread and bound to the
 * list on the main thread. A tap opens the detail screen for that record. A long press opens a
 * reused confirm dialog: confirming deletes the record locally, starts the server-side delete
 * service, then removes the row. While its view exists the fragment is registered with the event
 * bus, and it reloads the list when a cache-update message arrives.
 */
package cydavel;

import app.db.entity.InspectRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.dao.SignInHelper;
import app.map.BaseFragment2;
import app.util.PreferenceUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.inspectdetail.InspectDetailActivity;
import com.telrolia.module_signin.service.DeleteServerInspectService;

import io.reactivex.Flowable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

/**
 * 巡查记录列表界面
 */
public class CydaVelFragment extends BaseFragment2 implements InspectAdapter.ItemListener {
    private InspectAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, and used for the preference reads, the
     * dialog and the intents.
     */
    private Context context;
    private TextView emptyView;
    /**
     * Created lazily on the first long press, reused after that, and released in onDestroyView.
     */
    private app.dialog.ConfirmDialog confirmDialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so reload events only arrive while the view
        // exists.
        EventMessage.register(this);
        View view=inflater.inflate(R.layout.s,null,false);
        emptyView= view.findViewById(R.id.X0);
        initRecyclerView(view);
        loadRecords();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventMessage.unregister(this);
        if (confirmDialog!=null){
            confirmDialog.release();
        }
        super.onDestroyView();
    }

    private void initRecyclerView(View view){
        RecyclerView recyclerView= view.findViewById(R.id.Y);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter =new InspectAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadRecords(){
        // Placing observeOn before map moves the query onto an IO thread; the result then switches
        // back to the main thread so the views can be updated.
        Flowable.just(context).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Context, List<InspectRecord>>() {
            @Override
            public List<InspectRecord> apply(Context context) throws Exception {
                // The ""+ prefix converts whatever the preference returns into a String before it
                // is passed to the query.
                String userId=""+PreferenceUtils2.getPreference(context,"userid","");
                String orgId=""+PreferenceUtils2.getPreference(context,"orgid","");
                return SignInHelper.getSignInRecords("cp2017009",orgId,userId,0);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<InspectRecord>>() {
            @Override
            public void accept(List<InspectRecord> inspectRecords) throws Exception {
                // A null or empty result shows the empty view; setRecords also accepts null and
                // substitutes an empty list.
                if (inspectRecords==null||inspectRecords.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.setRecords(inspectRecords);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onItemClick(InspectRecord record, int position) {
        Intent intent=new Intent(context, InspectDetailActivity.class);
        // Only the record's id travels in the intent, not the record itself.
        intent.putExtra("local_river_inspect_id",record.id);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(InspectRecord record, int position) {
        showDeleteDialog(record,position);
    }

    private void showDeleteDialog(final InspectRecord record, final int position){
        if (confirmDialog==null){
            confirmDialog=new app.dialog.ConfirmDialog(context);
        }
        // The dialog is reconfigured on every show, and its listeners are reset below so they
        // capture this call's record and position rather than those of an earlier press.
        confirmDialog.showTitle(false).content("确定要删除该条巡查记录吗？").buttonCount(2).buttonText("确定","取消");
        confirmDialog.setOnButtonClickListener(new app.dialog.listener.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The first listener belongs to the first button text, the confirm button; the
                // dialog closes before the delete begins.
                confirmDialog.cancel();
                deleteRecord(record,position);
            }
        }, new app.dialog.listener.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                confirmDialog.cancel();
            }
        });
        confirmDialog.show();
    }

    private void deleteRecord(final InspectRecord record, final int position){
        // subscribeOn runs the chain from its start on an IO thread, which keeps the database
        // delete off the main thread.
        Flowable.just(record).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<InspectRecord, Object>() {
            @Override
            public Object apply(InspectRecord record) throws Exception {
                SignInHelper.deleteSignInRecordsForTask(record.id);
                // A failure to start the service is caught here, so the local delete still counts
                // as a success and the row is removed.
                try {
                    // 启动服务删除服务器端的巡查记录
                    Intent intent = new Intent(context, DeleteServerInspectService.class);
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // RxJava 2 does not allow null from map, so a placeholder value is emitted only to
                // signal completion.
                return "";
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Uses the position captured at the long press; the row is removed only after the
                // local delete succeeds, and an error skips the removal.
                adapter.removeAt(position);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg){
        // Only this message string triggers a reload; other event messages are ignored.
        if (msg.getMessage().equals("MSG_UPDATE_CACHE")){//收到缓存更新消息时重新加载数据
            loadRecords();
        }
    }
}
