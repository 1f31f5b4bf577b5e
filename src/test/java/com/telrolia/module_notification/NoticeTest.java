package com.telrolia.module_notification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloud.widget.BottomBar;
import com.telrolia.module_notification.detail.DetailActivity;
import com.telrolia.module_notification.error.ScanErrorActivity;
import com.telrolia.module_notification.qrcode.ConfirmActivity;
import com.telrolia.module_notification.qrcode.QrCodeActivity;
import com.telrolia.module_notification.readaction.ReceiversReadActivity;
import com.telrolia.module_notification.send.EditActivity;

import com.google.android.material.tabs.TabLayout;

import ecloud.server.EcloudServer;

import noticemodel.DateItem;
import noticemodel.Message2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import scan.ScanFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices tab from the launcher (main screen, tab "消息") against the server stand-in: read,
 * filter, mark read and confirm; publish; withdraw and delete; who read or confirmed; QR scan.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Logs in, starts the app from its launcher and opens the notices tab once its pull is done. */
    static NotificationFragment openNotices(String phone) throws Exception {
        Session.login(phone, "Patrol@2024", "hz-river");
        Activity main = AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
        BottomBar bar = main.findViewById(com.telrolia.ecloud.R.id.c);
        waitFor(() -> bar.getTabSize() == 3, 5000);
        bar.onClick(bar.getTabList().get(1));
        NotificationFragment[] f = new NotificationFragment[1];
        waitFor(() -> {
            for (Fragment x : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (x instanceof NotificationFragment && ((NotificationFragment) x).notificationAdapter != null) {
                    f[0] = (NotificationFragment) x;
                }
            }
            return f[0] != null && f[0].notificationAdapter.items != null && !f[0].notificationAdapter.items.isEmpty();
        }, 10000);
        assertNotNull("the notices tab did not open: " + ((FragmentActivity) main).getSupportFragmentManager().getFragments() + " " + server.log, f[0]);
        return f[0];
    }

    /** Picks one of the five filters in the type list, as the user does, and waits for the list. */
    static List<String> pick(NotificationFragment f, int filter) throws Exception {
        f.containerLayout.showTypeList();
        RecyclerView types = f.containerLayout.getTypeContainer();
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, types.getMeasuredHeight());
        f.notificationAdapter.items = null;
        types.findViewHolderForAdapterPosition(filter).itemView.performClick();
        waitFor(() -> f.notificationAdapter.items != null, 5000);
        return titles(f);
    }

    static List<String> titles(NotificationFragment f) {
        List<String> out = new ArrayList<>();
        for (Object o : f.notificationAdapter.items) {
            out.add(o instanceof Message2 ? ((Message2) o).title : "work:" + ((DateItem) o).title);
        }
        return out;
    }

    static Message2 item(NotificationFragment f, String title) {
        for (Object o : f.notificationAdapter.items) {
            if (o instanceof Message2 && title.equals(((Message2) o).title)) {
                return (Message2) o;
            }
        }
        throw new AssertionError("no notice " + title + " in " + titles(f));
    }

    static JsonObject notice(String title) {
        return server.store.first("notices", n -> title.equals(n.get("title").getAsString()));
    }

    static void refresh(NotificationFragment f) throws Exception {
        f.notificationAdapter.items = null;
        f.onRefresh(f.containerLayout.getRefreshLayout());
        waitFor(() -> f.notificationAdapter.items != null, 5000);
    }

    @Test
    public void publishToPeopleDepartmentsAndGroups() throws Exception {
        NotificationFragment f = openNotices("13800000002");
        f.getView().findViewById(R.id.imgEdit).performClick();
        EditActivity edit = (EditActivity) AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        ((EditText) edit.findViewById(R.id.etTitle)).setText("水位预警");
        ((EditText) edit.findViewById(R.id.etContent)).setText("今晚水位上涨，请注意巡查。");
        edit.findViewById(R.id.btnSend).performClick();
        assertEquals(edit.getString(R.string.notification_send_no_receiver), ShadowToast.getTextOfLatestToast());

        // the contacts choice page answers with what was picked
        edit.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("selected",
                "{\"userList\":[{\"userId\":\"u1000\"}],\"departmentList\":[{\"depId\":\"d200\"}],\"groupChoiceDataList\":[{\"groupId\":\"g1\"}]}"));
        assertEquals(edit.getString(R.string.notification_receivers_count, 3), ((TextView) edit.findViewById(R.id.tvReceivers)).getText().toString());
        edit.findViewById(R.id.cbReceipt).performClick();
        edit.findViewById(R.id.btnSend).performClick();
        waitFor(edit::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonObject sent = notice("水位预警");
        assertEquals("u1002", sent.get("senderId").getAsString());
        assertEquals("[\"u1000\",\"u1005\",\"u1001\",\"u1004\"]", sent.get("receivers").toString());
        assertTrue(sent.get("needReceipt").getAsBoolean());
        refresh(f);
        assertEquals(List.of("水位预警"), pick(f, 1));
        assertFalse(pick(f, 2).contains("水位预警"));
    }


    /** Starts the scanner from the notices tab and hands it the decoded text as the camera would. */
    static QrCodeActivity scan(NotificationFragment f, String text) throws Exception {
        f.getView().findViewById(R.id.imgQrCodeScan).performClick();
        QrCodeActivity scanner = (QrCodeActivity) AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        ScanFragment camera = null;
        for (Fragment x : scanner.getSupportFragmentManager().getFragments()) {
            if (x instanceof ScanFragment) {
                camera = (ScanFragment) x;
            }
        }
        assertNotNull("the scanner did not start", camera);
        camera.onDecoded(text);
        return scanner;
    }

}
