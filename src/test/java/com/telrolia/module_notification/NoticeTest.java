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
    public void readFilterMarkReadAndConfirm() throws Exception {
        NotificationFragment f = openNotices("13800000001");
        assertEquals(List.of("work:新的问题待处置", "月度例会", "汛期巡河安排"), titles(f));
        assertEquals(List.of("汛期巡河安排"), pick(f, 3));
        assertEquals(List.of("汛期巡河安排"), pick(f, 4));
        assertEquals(List.of(), pick(f, 1));

        f.onItemClick(item(f, "汛期巡河安排"), null);
        Activity detail = AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        assertEquals(DetailActivity.class, detail.getClass());
        waitFor(() -> detail.findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE, 5000);
        assertEquals("请各组本周内完成辖区河道巡查。", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        detail.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> notice("汛期巡河安排").getAsJsonArray("confirms").toString().contains("u1001"), 5000);
        assertTrue(notice("汛期巡河安排").getAsJsonArray("reads").toString().contains("u1001"));
        assertEquals(View.GONE, detail.findViewById(R.id.btnConfirm).getVisibility());

        refresh(f);
        assertEquals(List.of(), pick(f, 3));
        assertEquals(List.of(), pick(f, 4));
        assertEquals(List.of("月度例会", "汛期巡河安排"), pick(f, 2));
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

    @Test
    public void withdrawOwnNoticeDeleteReceivedOne() throws Exception {
        NotificationFragment f = openNotices("13800000001");
        // a notice of this user, to one other receiver
        JsonObject own = notice("月度例会").deepCopy();
        own.addProperty("noticeId", "n-own");
        own.addProperty("title", "本人通知");
        own.addProperty("senderId", "u1001");
        own.add("receivers", com.google.gson.JsonParser.parseString("[\"u1002\"]"));
        server.store.add("notices", own);
        refresh(f);

        f.onDeleteClick(item(f, "本人通知"));
        dialog.MessageDialog ask = (dialog.MessageDialog) f.getChildFragmentManager().getFragments().get(0);
        assertEquals(f.getString(R.string.notification_revoke), ask.message);
        f.presenter.deleteNotice(item(f, "本人通知"));
        waitFor(() -> own.has("withdrawn"), 5000);
        assertTrue("the sender's notice was not withdrawn", own.has("withdrawn"));

        f.presenter.deleteNotice(item(f, "月度例会"));
        waitFor(() -> notice("月度例会").has("deletedFor"), 5000);
        AppStart.idle(Duration.ofMillis(300));
        assertFalse(titles(f).contains("月度例会"));
        assertEquals("[\"u1001\"]", notice("月度例会").get("deletedFor").toString());
        refresh(f);
        assertFalse(titles(f).contains("本人通知"));
        assertFalse(titles(f).contains("月度例会"));
    }

    @Test
    public void senderSeesWhoReadAndConfirmed() throws Exception {
        NotificationFragment f = openNotices("13800000001");
        JsonObject own = notice("汛期巡河安排").deepCopy();
        own.addProperty("noticeId", "n-rc");
        own.addProperty("title", "回执通知");
        own.addProperty("senderId", "u1001");
        own.add("receivers", com.google.gson.JsonParser.parseString("[\"u1002\",\"u1004\",\"u1005\"]"));
        own.add("confirms", com.google.gson.JsonParser.parseString("[\"u1004\"]"));
        server.store.add("notices", own);
        refresh(f);

        f.onItemClick(item(f, "回执通知"), null);
        Activity detail = AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        TextView count = detail.findViewById(R.id.tvReadCount);
        waitFor(() -> count.getText().toString().equals("已确认 1/3"), 5000);
        assertEquals("已确认 1/3", count.getText().toString());
        count.performClick();
        Activity read = AppStart.next(detail, Duration.ofSeconds(5));
        assertEquals(ReceiversReadActivity.class, read.getClass());
        TabLayout tabs = ((ReceiversReadActivity) read).tabLayout;
        waitFor(() -> tabs.getTabAt(1).getText().toString().endsWith("(2)"), 5000);
        assertEquals("已读(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("未读(2)", tabs.getTabAt(1).getText().toString());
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

    @Test
    public void scanWebLoginUrlAndOtherText() throws Exception {
        NotificationFragment f = openNotices("13800000001");
        String pkg = f.requireContext().getPackageName();
        QrCodeActivity scanner = scan(f, "https://web.example.org/login?pkg=" + pkg + "&type=scanLogin&qrcodeId=web-1");
        Activity confirm = AppStart.next(scanner, Duration.ofSeconds(5));
        assertEquals(ConfirmActivity.class, confirm.getClass());
        JsonObject code = server.store.first("qrcodes", q -> "web-1".equals(q.get("qrcodeId").getAsString()));
        assertEquals(2, code.get("state").getAsInt());
        assertEquals("u1001", code.get("userId").getAsString());
        confirm.findViewById(R.id.btnConfirmLogin).performClick();
        waitFor(confirm::isFinishing, 5000);
        assertEquals(6, code.get("state").getAsInt());

        // an expired code: the server's reason on the error page
        scanner = scan(f, "https://web.example.org/login?pkg=" + pkg + "&type=scanLogin&qrcodeId=web-old");
        Activity error = AppStart.next(scanner, Duration.ofSeconds(5));
        assertEquals(ScanErrorActivity.class, error.getClass());
        assertEquals("二维码已失效，请刷新网页后重新扫码", error.getIntent().getStringExtra("errorContent"));

        // a plain web address goes to the web page, with no login state change
        List<String> opened = new ArrayList<>();
        com.didi.drouter.api.DRouter.register(com.didi.drouter.store.RouterKey.build("/base/web"),
                (request, result) -> opened.add(request.getString("url")));
        int calls = server.log.size();
        scanner = scan(f, "https://www.example.org/river?id=7");
        waitFor(() -> !opened.isEmpty(), 3000);
        assertEquals(List.of("https://www.example.org/river?id=7"), opened);
        assertTrue(scanner.isFinishing());

        // text that is no address is shown, and nothing is sent
        scanner = scan(f, "巡河 123");
        assertEquals("巡河123", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertEquals(calls, server.log.size());
        assertNull(AppStart.next(scanner, Duration.ofMillis(300)));
    }
}
