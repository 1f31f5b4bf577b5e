/*
 * Shows the two clock-in dialogs in a bare FragmentActivity and reads their views. The state
 * dialog gets an InspectInfo whose relation JSON lists two points, plus one clockIn report in the
 * inspect database bound to point w. The test polls the main looper until the list has an adapter,
 * then lays it out so that rows exist. The completion dialog takes user info parsed with Gson and
 * is shown once; a second setUserInfo call must refresh the views it already has.
 */
package com.telrolia.inspect_for_bralabex;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.IssueConfigHolder;
import entity.InspectInfo;
import entity.IssueReport;
import inspect.bralabex.dialog.ClockInStateDialog;
import inspect.bralabex.dialog.CompletionStatusDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clock-in state dialog and the completion status dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClockInDialogsTest {

    /**
     * Returns the resource id that the ImageView's drawable was created from, as the shadow
     * records it.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void clockInStateListsEachPoint() throws Exception {
        // Sets the issue config to the clockIn type, the same type the inserted report carries.
        IssueConfigHolder.INSTANCE.update(new IssueConfig("打卡", "clockIn", null), null);
        String relation = "{\"clockInPointList\":[{\"id\":\"e\",\"pointName\":\"东桥\",\"lat\":30.0,\"lng\":120.0,\"pointRadius\":50},"
                + "{\"id\":\"w\",\"pointName\":\"西闸\",\"lat\":30.01,\"lng\":120.0,\"pointRadius\":50}]}";
        InspectInfo inspect = new InspectInfo("dlg-a", System.currentTimeMillis(), null, relation, null);
        // The report bound to w marks 西闸 as clocked in; e has no report.
        InspectDatabase.getInstance().issueDao().insert(new IssueReport("d1", "dlg-a", "clockIn", 1L, "w", null));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClockInStateDialog dialog = new ClockInStateDialog();
        Bundle args = new Bundle();
        args.putParcelable("inspectParcelable", inspect);
        dialog.setArguments(args);
        dialog.showDialog(activity.getSupportFragmentManager());
        RecyclerView list = null;
        // Up to 200 rounds of idling and a 10 ms sleep, about 2 s, because the list may get its
        // adapter only after the dialog loads its data. If it never does, list or its adapter is
        // null and the count below throws.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dialog.getView() != null) list = dialog.getView().findViewById(R.id.rv_clock_in_list);
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates its child rows only after it is measured and laid out; without
        // this, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Row 0 is 东桥, which has no report, and row 1 is 西闸, which has one.
        assertEquals("未打卡", text(list.getChildAt(0), R.id.tv_clock_in_state));
        assertEquals("西闸", text(list.getChildAt(1), R.id.tv_clock_in_name));
        assertEquals("已打卡", text(list.getChildAt(1), R.id.tv_clock_in_state));
        // The confirm button has to dismiss the dialog once the looper has run.
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void completionStatusPerDayAndWeek() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompletionStatusDialog dialog = new CompletionStatusDialog();
        // A day user: 1 valid and 2 invalid patrols, and 1.5 hours of valid patrolling.
        dialog.setUserInfo(new Gson().fromJson("{\"inspectType\":\"day\",\"realNum\":1,\"invalidNum\":2,\"effInspectTime\":1.5}",
                BralaBexUserInfoResponse.class));
        dialog.showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        // one valid patrol today: done; 1.5 of the 2 hours: not done; no range given: 06:00-18:00
        assertEquals(R.mipmap.ic_status_finished, icon(root, R.id.iv_first_status));
        assertEquals(R.mipmap.ic_status_unfinished, icon(root, R.id.iv_second_status));
        assertEquals("日有效巡河2小时\n(06:00-18:00)", text(root, R.id.tv_second_status));
        assertEquals("有效巡河1次，无效巡河2次\n累计有效巡河1.5小时", text(root, R.id.tv_detail_info));

        // The second info goes to the dialog already shown, and the same root is read again.
        dialog.setUserInfo(new Gson().fromJson("{\"inspectType\":\"week\",\"finish\":false,\"realNum\":0,\"invalidNum\":2,\"totalNum\":3,\"endTime\":\"2026-12-20\"}",
                BralaBexUserInfoResponse.class));
        assertEquals("周有效巡河1次", text(root, R.id.tv_first_status));
        // For a week user the second status line is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tv_second_status).getVisibility());
        assertEquals(R.mipmap.ic_status_unfinished, icon(root, R.id.iv_first_status));
        assertEquals("截止2026-12-20\n有效巡河0次，无效巡河2次", text(root, R.id.tv_detail_info));
    }
}
