/*
 * Each test seeds its rows into the class's EcloudServer, logs in for org hz-river with
 * Session.login and opens the notices tab from the launcher through openNotices, then drives
 * NotificationFragment and the activities it starts. Loads are observed the same way throughout:
 * notificationAdapter.items is set to null, a filter click or a refresh triggers a load, and
 * waitFor runs until items is non-null again. waitFor idles the looper and sleeps until its
 * condition holds or the time is up and never fails itself, so an assert follows each wait. Server
 * state is checked through the store's rows and the request log, and activity results are passed
 * on by calling onActivityResult directly.
 */
package com.telrolia.module_notification;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloud.widget.BottomBar;
import com.telrolia.ecloud.widget.BottomTab;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.module_notification.detail.DetailActivity;
import com.telrolia.module_notification.error.ScanErrorActivity;
import com.telrolia.module_notification.qrcode.ConfirmActivity;
import com.telrolia.module_notification.qrcode.QrCodeActivity;
import com.telrolia.module_notification.readaction.ReceiversReadActivity;
import com.telrolia.module_notification.receivers.ReceiverListActivity;
import com.telrolia.module_notification.receivers.ReceiversRemoveActivity;
import com.telrolia.module_notification.send.EditActivity;
import com.telrolia.module_notification.widget.textview.RadiusTextView;
import com.telrolia.module_notification.worknotice.WorkNoticeListActivity;

import ecloud.server.EcloudServer;

import noticemodel.DateItem;
import noticemodel.Message2;

import notification.NotificationListFragment;

import notification.NotificationDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import scan.ScanFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices tab from the launcher (main screen, tab "消息") against the server stand-in: read,
 * filter, mark read and confirm; publish; withdraw and delete; who read or confirmed; QR scan.
 * Each test puts the notices (and QR codes) that it works on into the server itself, under ids and
 * titles of its own, and asserts on those only: the server, the app's notice cache and the other
 * tests' notices are shared within the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * One server per class, started before the first test and stopped after the last; rows seeded
     * by one test stay for the tests that run after it.
     */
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
        // Each pass idles 100 ms and sleeps 30 ms; the condition is checked first, so one that is
        // already true costs nothing.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** A notice of org hz-river in the server, as a sender's publish leaves it (JSON arrays of user ids). */
    static JsonObject seed(String noticeId, String title, String senderId, boolean receipt, String receivers, String reads, String confirms) {
        JsonObject n = new JsonObject();
        n.addProperty("noticeId", noticeId);
        n.addProperty("sysId", "hz-river");
        n.addProperty("senderId", senderId);
        n.addProperty("senderName", senderId);
        n.addProperty("senderDepPath", "");
        n.addProperty("title", title);
        n.addProperty("content", title + "：正文");
        n.addProperty("needReceipt", receipt);
        // createdTime is the current local time in this pattern, with no zone.
        n.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        // receivers, reads and confirms arrive as JSON array text of user ids and are parsed into
        // arrays here.
        n.add("receivers", JsonParser.parseString(receivers));
        n.add("reads", JsonParser.parseString(reads));
        n.add("confirms", JsonParser.parseString(confirms));
        synchronized (server.store) {
            // Returns the stored row that add gives back; tests keep it to read fields the server
            // later writes into it, such as withdrawn.
            return server.store.add("notices", n);
        }
    }

    static JsonObject notice(String noticeId) {
        synchronized (server.store) {
            // Returns the first match by noticeId; each test uses its own ids, so the match is the
            // row that test seeded.
            return server.store.first("notices", n -> noticeId.equals(n.get("noticeId").getAsString()));
        }
    }

    /** Logs in, starts the app from its launcher and opens the notices tab once its pull has brought the title in. */
    static NotificationFragment openNotices(String phone, String title) throws Exception {
        // Logs in for hz-river, the org that seed gives every notice.
        Session.login(phone, "Patrol@2024", "hz-river");
        Activity main = AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
        BottomBar bar = main.findViewById(com.telrolia.ecloud.R.id.c);
        // The bar must show three tabs before index 1 is clicked as the notices tab.
        waitFor(() -> bar.getTabSize() == 3, 5000);
        bar.onClick(bar.getTabList().get(1));
        NotificationFragment[] f = new NotificationFragment[1];
        waitFor(() -> {
            // Scans the activity's fragments until the notices fragment has an adapter, a loaded
            // list and the wanted title; work notices must be asked for with the work: prefix that
            // titles adds.
            for (Fragment x : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (x instanceof NotificationFragment && ((NotificationFragment) x).notificationAdapter != null) {
                    f[0] = (NotificationFragment) x;
                }
            }
            return f[0] != null && f[0].notificationAdapter.items != null && titles(f[0]).contains(title);
        }, 10000);
        // The request log in the message shows what the app sent when the tab never appeared.
        assertNotNull("the notices tab did not open: " + server.log, f[0]);
        assertTrue("no " + title + " in " + titles(f[0]), titles(f[0]).contains(title));
        return f[0];
    }

    /** Picks one of the five filters in the type list, as the user does, and waits for the list. */
    static List<String> pick(NotificationFragment f, int filter) throws Exception {
        f.containerLayout.showTypeList();
        RecyclerView types = f.containerLayout.getTypeContainer();
        // Laying out the type list first gives findViewHolderForAdapterPosition holders to return;
        // without it the lookup is null and the click throws.
        layout(types);
        // Cleared so that the wait below ends only on the list this click loads, not on the one
        // already shown; pick(f, 3), for example, returns the titles under the unread filter.
        f.notificationAdapter.items = null;
        types.findViewHolderForAdapterPosition(filter).itemView.performClick();
        waitFor(() -> f.notificationAdapter.items != null, 5000);
        return titles(f);
    }

    static void layout(View v) {
        // The view is measured exactly 1080 wide and at most 1800 high, then laid out at its
        // measured height so that its children can be found and clicked.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    static List<String> titles(NotificationFragment f) {
        List<String> out = new ArrayList<>();
        for (Object o : f.notificationAdapter.items) {
            // Every item that is not a Message2 is cast to DateItem and listed with the work:
            // prefix, so a work notice titled X is listed as work:X.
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
        // Fails, listing the current titles, when no notice of that title is in the list.
        throw new AssertionError("no notice " + title + " in " + titles(f));
    }

    static void refresh(NotificationFragment f) throws Exception {
        f.notificationAdapter.items = null;
        // Calls the pull-to-refresh handler directly with the fragment's own refresh layout, then
        // waits for the reloaded list.
        f.onRefresh(f.containerLayout.getRefreshLayout());
        waitFor(() -> f.notificationAdapter.items != null, 5000);
    }

    /** Clicks the view (or its row) in a view tree whose text is the given one, as a finger on it does. */
    static boolean clickText(View v, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches too; the
        // climb then clicks the first ancestor with a click listener, which takes the tap as a row
        // would.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> cls) {
        // The 100 ms idle lets a dialog that was just shown be added; only this manager's
        // fragments are searched, so a dialog in a child manager needs that manager passed in.
        AppStart.idle(Duration.ofMillis(100));
        for (Fragment x : fm.getFragments()) {
            if (cls.isInstance(x)) {
                return cls.cast(x);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    @Test
    public void readFilterMarkReadAndConfirm() throws Exception {
        // Seen from u1001's side: an unread notice that needs a receipt, one that u1001 has
        // already read, and one that u1001 sent to u1002.
        seed("t1-receipt", "读筛-待确认", "u1000", true, "[\"u1001\"]", "[]", "[]");
        seed("t1-read", "读筛-已读", "u1000", false, "[\"u1001\"]", "[\"u1001\"]", "[]");
        seed("t1-mine", "读筛-我发的", "u1001", false, "[\"u1002\"]", "[]", "[]");
        // A work notice addressed to u1001, listed as work: plus its title.
        JsonObject work = JsonParser.parseString("{\"sysId\":\"hz-river\",\"userId\":\"u1001\",\"noticeId\":\"t1-w\",\"workNoticeTypeId\":\"t1-type\","
                + "\"workNoticeTypeName\":\"读筛类\",\"name\":\"读筛类\",\"noticeUrl\":\"\",\"title\":\"读筛-工作\",\"noticeContent\":\"待办\",\"createdTime\":\"2030-01-01T08:00:00.000\"}").getAsJsonObject();
        synchronized (server.store) {
            server.store.add("workNotices", work);
        }
        NotificationFragment f = openNotices("13800000001", "读筛-待确认");
        assertTrue(titles(f).containsAll(List.of("work:读筛-工作", "读筛-已读", "读筛-我发的")));
        // the read notice's label stays readable on its background
        layout(f.getView());
        RadiusTextView readTag = (RadiusTextView) AppStart.findText(f.getView(), "已读");
        // Compares the tag's text colour with the default colour of its background's colour list.
        assertNotEquals(readTag.getCurrentTextColor(), readTag.background.getColor().getDefaultColor());
        // Filter positions, as the assertions check them: 1 lists what u1001 sent, 2 what u1001
        // received, 3 the unread notices and 4 those still to confirm.
        List<String> mine = pick(f, 1);
        assertTrue(mine.contains("读筛-我发的"));
        assertFalse(mine.contains("读筛-已读") || mine.contains("work:读筛-工作"));
        List<String> received = pick(f, 2);
        assertTrue(received.containsAll(List.of("读筛-待确认", "读筛-已读")));
        assertFalse(received.contains("读筛-我发的"));
        List<String> unread = pick(f, 3);
        assertTrue(unread.contains("读筛-待确认"));
        assertFalse(unread.contains("读筛-已读") || unread.contains("读筛-我发的"));
        List<String> unconfirmed = pick(f, 4);
        assertTrue(unconfirmed.contains("读筛-待确认"));
        assertFalse(unconfirmed.contains("读筛-已读"));

        // The item click handler is called directly, with null as its second argument.
        f.onItemClick(item(f, "读筛-待确认"), null);
        Activity detail = AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        assertEquals(DetailActivity.class, detail.getClass());
        // The confirm button is expected to become visible once the detail has loaded this notice.
        waitFor(() -> detail.findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE, 5000);
        assertEquals("读筛-待确认：正文", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        detail.findViewById(R.id.btnConfirm).performClick();
        // Confirming is expected to record u1001 in both the confirms and the reads of the server
        // row.
        waitFor(() -> notice("t1-receipt").getAsJsonArray("confirms").toString().contains("u1001"), 5000);
        assertTrue(notice("t1-receipt").getAsJsonArray("reads").toString().contains("u1001"));
        waitFor(() -> detail.findViewById(R.id.btnConfirm).getVisibility() == View.GONE, 3000);
        assertEquals(View.GONE, detail.findViewById(R.id.btnConfirm).getVisibility());

        // After a fresh pull the confirmed notice leaves filters 3 and 4 and stays under 2.
        refresh(f);
        assertFalse(pick(f, 3).contains("读筛-待确认"));
        assertFalse(pick(f, 4).contains("读筛-待确认"));
        assertTrue(pick(f, 2).contains("读筛-待确认"));
    }

    @Test
    public void publishToPeopleDepartmentsAndGroups() throws Exception {
        seed("t2-in", "发布-收到的", "u1000", false, "[\"u1002\"]", "[]", "[]");
        // The second account is u1002; the notice seeded for u1002 only gives openNotices a title
        // to wait for.
        NotificationFragment f = openNotices("13800000002", "发布-收到的");
        f.getView().findViewById(R.id.imgEdit).performClick();
        EditActivity edit = (EditActivity) AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        ((EditText) edit.findViewById(R.id.etTitle)).setText("发布-水位预警");
        ((EditText) edit.findViewById(R.id.etContent)).setText("今晚水位上涨，请注意巡查。");
        edit.findViewById(R.id.btnSend).performClick();
        // With no receivers picked, sending is refused with a toast.
        assertEquals(edit.getString(R.string.notification_send_no_receiver), ShadowToast.getTextOfLatestToast());

        // the contacts choice page answers with what was picked
        edit.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("selected",
                "{\"userList\":[{\"userId\":\"u1000\",\"realName\":\"陈主任\"}],\"departmentList\":[{\"depId\":\"d200\",\"depName\":\"水利站\"}],"
                        + "\"groupChoiceDataList\":[{\"groupId\":\"g1\",\"groupName\":\"一组骨干\"}]}"));
        assertEquals(edit.getString(R.string.notification_receivers_count, 3), ((TextView) edit.findViewById(R.id.tvReceivers)).getText().toString());

        // the receivers' list, and the department taken off through its removal page
        edit.findViewById(R.id.tvReceivers).performClick();
        ReceiverListActivity list = (ReceiverListActivity) AppStart.next(edit, Duration.ofSeconds(5));
        assertEquals(3, list.receiversAdapter.getItemCount());
        list.findViewById(R.id.p).performClick();
        // The dialog's remove button leads to the removal page.
        dialog(list.getSupportFragmentManager(), NotificationDialog.class).getView().findViewById(R.id.btn_remove).performClick();
        ReceiversRemoveActivity remove = (ReceiversRemoveActivity) AppStart.next(list, Duration.ofSeconds(5));
        RecyclerView rows = remove.findViewById(R.id.H);
        // Laid out so that clickText finds the rows; tapping the department's row is expected to
        // enable the view checked before and after.
        layout(rows);
        assertFalse(remove.findViewById(R.id.h0).isEnabled());
        assertTrue(clickText(rows, "水利站"));
        assertTrue(remove.findViewById(R.id.h0).isEnabled());
        remove.findViewById(R.id.h0).performClick();
        // The MessageDialog shown by the removal page is confirmed by tapping its button's text.
        assertTrue(clickText(dialog(remove.getSupportFragmentManager(), dialog.MessageDialog.class).getView(), remove.getString(com.telrolia.ecloudbase.R.string.l)));
        assertTrue(remove.isFinishing());
        // The removal page's recorded result code and intent are handed to the list by hand: the
        // department goes, and 3 receivers become 2.
        list.onActivityResult(1, shadowOf(remove).getResultCode(), shadowOf(remove).getResultIntent());
        assertEquals(2, list.receiversAdapter.getItemCount());
        list.findViewById(R.id.m).performClick();
        // The list's result goes back to the edit screen the same way, leaving 2 receivers.
        edit.onActivityResult(0, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(edit.getString(R.string.notification_receivers_count, 2), ((TextView) edit.findViewById(R.id.tvReceivers)).getText().toString());

        edit.findViewById(R.id.cbReceipt).performClick();
        edit.findViewById(R.id.btnSend).performClick();
        waitFor(edit::isFinishing, 5000);
        // A successful send finishes the edit screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject sent;
        synchronized (server.store) {
            sent = server.store.first("notices", n -> "发布-水位预警".equals(n.get("title").getAsString()));
        }
        assertEquals("u1002", sent.get("senderId").getAsString());
        // The two picks left, a user and a group, are stored as three user ids in this order.
        assertEquals("[\"u1000\",\"u1001\",\"u1004\"]", sent.get("receivers").toString());
        assertTrue(sent.get("needReceipt").getAsBoolean());
        refresh(f);
        // The sender finds the notice under filter 1 but not under 2.
        assertTrue(pick(f, 1).contains("发布-水位预警"));
        assertFalse(pick(f, 2).contains("发布-水位预警"));
    }

    @Test
    public void withdrawOwnNoticeDeleteReceivedOne() throws Exception {
        JsonObject own = seed("t3-own", "撤删-本人通知", "u1001", false, "[\"u1002\"]", "[]", "[]");
        // seed returns the stored rows, so the fields the server adds to them are checked on these
        // objects without a lookup.
        JsonObject got = seed("t3-got", "撤删-收到的", "u1000", false, "[\"u1001\",\"u1002\"]", "[]", "[]");
        NotificationFragment f = openNotices("13800000001", "撤删-收到的");

        f.onDeleteClick(item(f, "撤删-本人通知"));
        dialog.MessageDialog ask = dialog(f.getChildFragmentManager(), dialog.MessageDialog.class);
        // On u1001's own notice the delete action asks the revoke question; on a received notice
        // it asks the delete question.
        assertEquals(f.getString(R.string.notification_revoke), ask.message);
        assertTrue(clickText(ask.getView(), f.getString(R.string.notification_confirm)));
        waitFor(() -> own.has("withdrawn"), 5000);
        assertTrue("the sender's notice was not withdrawn", own.has("withdrawn"));

        f.onDeleteClick(item(f, "撤删-收到的"));
        ask = dialog(f.getChildFragmentManager(), dialog.MessageDialog.class);
        assertEquals(f.getString(R.string.notification_delete), ask.message);
        assertTrue(clickText(ask.getView(), f.getString(R.string.notification_confirm)));
        // Both must hold: the server has written deletedFor and the row has left the adapter.
        waitFor(() -> got.has("deletedFor") && !titles(f).contains("撤删-收到的"), 5000);
        // Only u1001 deleted the notice, so u1002 still has it.
        assertEquals("[\"u1001\"]", got.get("deletedFor").toString());
        assertFalse(titles(f).contains("撤删-收到的"));
        // After a pull, neither notice is listed for u1001 any more.
        refresh(f);
        assertFalse(titles(f).contains("撤删-本人通知"));
        assertFalse(titles(f).contains("撤删-收到的"));
    }

    @Test
    public void senderSeesWhoReadAndConfirmed() throws Exception {
        // Three receivers, of whom only u1004 has read and confirmed: 1 of 3 read and 1 of 3
        // confirmed.
        seed("t4-receipt", "回执-通知", "u1001", true, "[\"u1002\",\"u1004\",\"u1005\"]", "[\"u1004\"]", "[\"u1004\"]");
        NotificationFragment f = openNotices("13800000001", "回执-通知");
        // the row shows the counts of the list's answer, as the detail does
        layout(f.getView());
        // The row's text has no space before the count, while the detail's text has one.
        assertNotNull(AppStart.findText(f.getView(), "已确认1/3"));
        f.onItemClick(item(f, "回执-通知"), null);
        Activity detail = AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        TextView count = detail.findViewById(R.id.tvReadCount);
        waitFor(() -> count.getText().toString().equals("已确认 1/3"), 5000);
        assertEquals("已确认 1/3", count.getText().toString());
        count.performClick();
        Activity read = AppStart.next(detail, Duration.ofSeconds(5));
        assertEquals(ReceiversReadActivity.class, read.getClass());
        TabLayout tabs = ((ReceiversReadActivity) read).tabLayout;
        waitFor(() -> tabs.getTabAt(0).getText().toString().endsWith("(1)") && tabs.getTabAt(1).getText().toString().endsWith("(2)"), 5000);
        // The read tab shows 1 and the unread tab 2: three receivers less the one reader.
        assertEquals("已读(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("未读(2)", tabs.getTabAt(1).getText().toString());
    }

    /** Opens the scanner from the notices tab (camera allowed) and hands it the decoded text as the camera would. */
    static QrCodeActivity scan(NotificationFragment f, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        f.getView().findViewById(R.id.imgQrCodeScan).performClick();
        QrCodeActivity scanner = (QrCodeActivity) AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        // The camera fragment sits in the scanner's container; onDecoded takes the text where a
        // decoded camera frame would come in.
        Fragment camera = scanner.getSupportFragmentManager().findFragmentById(com.telrolia.scankit.R.id.b);
        assertTrue("the scanner did not start: " + camera, camera instanceof ScanFragment);
        ((ScanFragment) camera).onDecoded(text);
        return scanner;
    }

    /** How many web-login answers (scanned, confirmed, cancelled) the server got. */
    static long logins() {
        // Counted under the log's monitor; the count is compared before and after a scan to show
        // that no state change was sent.
        synchronized (server.log) {
            return server.log.stream().filter(c -> c.endsWith("/login/changeState")).count();
        }
    }

    @Test
    public void scanWebLoginUrlAndOtherText() throws Exception {
        seed("t5-in", "扫码-通知", "u1000", false, "[\"u1001\"]", "[]", "[]");
        // Two codes, t5-web in state 1 and t5-old in state 4; the test expects the server to
        // answer a scan of t5-old with its expired message.
        JsonObject code = JsonParser.parseString("{\"qrcodeId\":\"t5-web\",\"state\":1}").getAsJsonObject();
        synchronized (server.store) {
            server.store.add("qrcodes", code);
            server.store.add("qrcodes", JsonParser.parseString("{\"qrcodeId\":\"t5-old\",\"state\":4}").getAsJsonObject());
        }
        NotificationFragment f = openNotices("13800000001", "扫码-通知");
        String pkg = f.requireContext().getPackageName();
        // A web-login address carries the app's package name, type scanLogin and the code id; with
        // all three the scanner goes on to the confirm screen.
        QrCodeActivity scanner = scan(f, "https://web.example.org/login?pkg=" + pkg + "&type=scanLogin&qrcodeId=t5-web");
        Activity confirm = AppStart.next(scanner, Duration.ofSeconds(5));
        assertEquals(ConfirmActivity.class, confirm.getClass());
        // Scanning alone moves the code to state 2 and records u1001 on it; confirming then moves
        // it to 6.
        assertEquals(2, code.get("state").getAsInt());
        assertEquals("u1001", code.get("userId").getAsString());
        confirm.findViewById(R.id.btnConfirmLogin).performClick();
        waitFor(confirm::isFinishing, 5000);
        assertEquals(6, code.get("state").getAsInt());

        // an expired code: the server's reason on the error page
        scanner = scan(f, "https://web.example.org/login?pkg=" + pkg + "&type=scanLogin&qrcodeId=t5-old");
        Activity error = AppStart.next(scanner, Duration.ofSeconds(5));
        assertEquals(ScanErrorActivity.class, error.getClass());
        assertEquals("二维码已失效，请刷新网页后重新扫码", error.getIntent().getStringExtra("errorContent"));

        // a plain web address opens in the web page, with no login state change
        long answers = logins();
        scanner = scan(f, "https://www.example.org/river?id=7");
        // A plain address finishes the scanner and starts the web activity with the address in its
        // url extra.
        assertTrue(scanner.isFinishing());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ECloudWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/river?id=7", web.getStringExtra("url"));

        // text that is no address is shown, and nothing is sent
        scanner = scan(f, "巡河 123");
        // The toast shows the scanned text with its space removed, so a value with a space between
        // its words and digits appears without it.
        assertEquals("巡河123", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        // No login state answer was sent, and no activity follows within 300 ms.
        assertEquals(answers, logins());
        assertNull(AppStart.next(scanner, Duration.ofMillis(300)));
    }

    @Test
    public void noticeTabBadgeCountsUnreadNotices() throws Exception {
        seed("t6-unread", "徽标-未读", "u1000", false, "[\"u1001\"]", "[]", "[]");
        NotificationFragment f = openNotices("13800000001", "徽标-未读");
        BottomTab tab = ((BottomBar) f.requireActivity().findViewById(com.telrolia.ecloud.R.id.c)).getTabList().get(1);
        // The expected badge is the unread filter's item count, which includes other tests'
        // notices still in the server.
        int unread = pick(f, 3).size();
        waitFor(() -> tab.getBadgeNum() == unread, 5000);
        assertEquals(unread, tab.getBadgeNum());

        // read on its detail page: the count drops by one once the list pulls again
        f.onItemClick(item(f, "徽标-未读"), null);
        assertEquals(DetailActivity.class, AppStart.next(f.requireActivity(), Duration.ofSeconds(5)).getClass());
        // The server row must list u1001 as a reader before the refresh, or the reload could still
        // count the notice as unread.
        waitFor(() -> notice("t6-unread").getAsJsonArray("reads").toString().contains("u1001"), 5000);
        refresh(f);
        waitFor(() -> tab.getBadgeNum() == unread - 1, 5000);
        assertEquals(unread - 1, tab.getBadgeNum());
    }

    @Test
    public void workNoticeRowOpensTheWorkNoticeList() throws Exception {
        synchronized (server.store) {
            // Two work notices of one type, a day apart: the older one has a web address and the
            // newer one an empty address.
            server.store.add("workNotices", JsonParser.parseString("{\"sysId\":\"hz-river\",\"userId\":\"u1001\",\"noticeId\":\"t7-old\",\"workNoticeTypeId\":\"t7-type\","
                    + "\"workNoticeTypeName\":\"列表类\",\"name\":\"列表类\",\"noticeUrl\":\"https://www.example.org/work/7\",\"title\":\"工作列表-旧\",\"noticeContent\":\"旧\",\"createdTime\":\"2031-01-01T08:00:00.000\"}").getAsJsonObject());
            server.store.add("workNotices", JsonParser.parseString("{\"sysId\":\"hz-river\",\"userId\":\"u1001\",\"noticeId\":\"t7-new\",\"workNoticeTypeId\":\"t7-type\","
                    + "\"workNoticeTypeName\":\"列表类\",\"name\":\"列表类\",\"noticeUrl\":\"\",\"title\":\"工作列表-新\",\"noticeContent\":\"新\",\"createdTime\":\"2031-01-02T08:00:00.000\"}").getAsJsonObject());
        }
        NotificationFragment f = openNotices("13800000001", "work:工作列表-新");
        assertFalse("the tab shows only the newest of a type", titles(f).contains("work:工作列表-旧"));
        DateItem row = null;
        for (Object o : f.notificationAdapter.items) {
            // Picks the row of the newer notice, the one the tab shows for this type.
            if (o instanceof DateItem && "工作列表-新".equals(((DateItem) o).title)) {
                row = (DateItem) o;
            }
        }
        // The date row's handler opens the list of that type's work notices.
        f.onDateClick(row);
        Activity list = AppStart.next(f.requireActivity(), Duration.ofSeconds(5));
        assertEquals(WorkNoticeListActivity.class, list.getClass());
        NotificationListFragment works = (NotificationListFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.flWorkNotices);
        waitFor(() -> works.adapter.items != null, 5000);
        List<String> shown = new ArrayList<>();
        for (Object o : works.adapter.items) {
            shown.add(((DateItem) o).title);
        }
        // The newer notice must be listed and come before the older one.
        assertTrue(shown.indexOf("工作列表-新") >= 0 && shown.indexOf("工作列表-新") < shown.indexOf("工作列表-旧"));

        // a notice with an address opens in the web page
        RecyclerView rows = (RecyclerView) works.getView();
        layout(rows);
        // The holder is fetched at the older notice's index in items plus one, the position at
        // which its row is expected in the list.
        rows.findViewHolderForAdapterPosition(shown.indexOf("工作列表-旧") + 1).itemView.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ECloudWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/work/7", web.getStringExtra("url"));
    }
}
