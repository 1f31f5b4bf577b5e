/*
 * Exercises the calling features end to end under Robolectric, against a local server started once
 * for the whole class. Each test logs in again and signs out of the call account, then drives
 * screens by routing to them and clicking views; `await` polls the main looper until a condition
 * holds. Outgoing calls are checked in the engine's static `calls` list and in the groups and
 * messages the IM manager records. Incoming events are injected by calling the engine's registered
 * observers directly. The server store, those static lists, the call-account login and the call
 * manager singleton all outlive a single test, so setup resets them and several assertions compare
 * against sizes taken just before an action.
 */
package com.telrolia.module_qvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_qvideo.group.QvideoGroupActivity;
import com.telrolia.module_qvideo.person.QvideoPersonActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;

import app.call.GroupCallService;
import app.callkit.ui.CallKitMediaButton;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloud.splash.SplashActivity;
import com.telrolia.tencent_tui_callkit.offline.MelvaTecKitOfflineActivity;
import com.telrolia.tencent_tui_callkit.offline.oempush.HUAWEIHmsMessageService;
import com.telrolia.tencent_tui_callkit.view.CallKitActivity;
import com.telrolia.tencent_tui_callkit.view.root.GroupCallView;
import com.telrolia.tencent_tui_callkit.view.root.SingleCallView;
import com.tencent.imsdk.v2.V2TIMOfflinePushManager;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;
import loader.ClockInPointLoader;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import state.TUICallState;
import app.melvatec.CallInfo;
import dialog.MessageDialog;
import app.melvatec.CallManager;
import ecloud.server.CallEndpoints;
import ecloud.server.EcloudServer;
import initializer.AppInitializer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video and audio calls of org hz-river (stubs/server/data/calls.json), logged in as 13800000001
 * (u1001): the call account signs in with the server's signature, and calls reach the call engine
 * stand-in (stubs: Tencent IM, TUICore, TUICallEngine).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Shared by every test; assertions read its `store` tables and its request `log` to see what
     * the app asked for.
     */
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class and stopped in `stopServer`, so rows written by one test (issued
        // signatures, for example) stay visible to later tests.
        server = EcloudServer.start();
        // Calls are on in every org's config (only hz-river has a call app on the server).
        JsonObject project = new JsonObject();
        // One shared `JsonObject` is attached to every org; `add` replaces any `projectConfig` the
        // org already had.
        project.addProperty("enableVideo", true);
        // Assumes each row has an `appConfig` object: otherwise `getAsJsonObject` yields null and
        // the `add` on the next line throws.
        for (JsonObject org : server.store.table("orgConfigs")) {
            org.getAsJsonObject("appConfig").add("projectConfig", project);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() throws Exception {
        // Runs before each test with the hz-river org; tests that need another org call
        // `Session.login` again themselves.
        Session.login("13800000001", "Patrol@2024", "hz-river");
        // The IM stand-in lives as long as the JVM: start each test with the call account signed out.
        if (TUILogin.isUserLogined()) {
            // The null callback means the result is not reported here, so the next line polls
            // until the logout has taken effect.
            TUILogin.logout(null);
        }
        // Without this a test could start already signed in and skip the sign-in step it means to
        // check.
        await("signed out of the call account", () -> !TUILogin.isUserLogined());
        // No call left over from another test.
        manager.CallManager.instance().reset();
    }

    /**
     * Routes to `path` and creates the activity the router asked for; throws a
     * NullPointerException if the route starts nothing.
     */
    private static Activity open(String path, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `getNextStartedActivity` removes each intent it returns, so this empty loop drains the
        // queue; the intent read after routing is then surely the route's own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started earlier (e.g. the call screen) are not the route's
        }
        ((com.didi.drouter.router.Request) DRouter.build(path).putExtras(extras)).start(app);
        // The shadow only records the start, so the activity is built from this intent with
        // `AppStart.start`.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // `asSubclass` throws a ClassCastException if the routed component is not an Activity.
        return AppStart.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Each round asks `AppStart.idle` for 50 ms and also sleeps 10 ms of real time, up to 300
     * rounds; e.g. a condition that turns true in round 4 ends the loop there. The final assert
     * checks the condition once more, so a result that arrives on the last round still passes.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static TUICallEngine.Call lastCall() {
        // Throws if the list is empty; callers only use it after awaiting that the list grew.
        return TUICallEngine.calls.get(TUICallEngine.calls.size() - 1);
    }

    @Test
    public void videoCallsAPersonFromTheCard() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("personId", "u1002");
        Activity card = open("/qvideo/person", extras);
        assertEquals(QvideoPersonActivity.class, card.getClass());
        TextView name = card.findViewById(R.id.z);
        await("the person is shown", () -> "李河长".contentEquals(name.getText()));

        // Taken before the click because `calls` keeps the calls of earlier tests.
        int before = TUICallEngine.calls.size();
        card.findViewById(R.id.b).performClick();
        await("the call reaches the engine", () -> TUICallEngine.calls.size() > before);
        TUICallEngine.Call call = lastCall();
        assertEquals("u1001", call.caller);
        assertEquals(Collections.singletonList("u1002"), call.userIds);
        // A call to a single person carries no group id.
        assertNull(call.groupId);
        assertEquals(TUICallDefine.MediaType.Video, call.mediaType);
        // The call account was signed in first, with a signature the server issued to u1001.
        assertNotNull(server.store.first("userSigs", s -> "u1001".equals(s.get("userId").getAsString())));

        // On one's own card there is nobody to call.
        extras.putString("personId", "u1001");
        // The same bundle is reused with `personId` overwritten, so only the person differs from
        // the first card.
        Activity own = open("/qvideo/person", extras);
        await("the own card is shown", () -> "张巡河".contentEquals(((TextView) own.findViewById(R.id.z)).getText()));
        assertEquals(View.GONE, own.findViewById(R.id.d).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.b).getVisibility());
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals `text`,
     * or null; callers click the result directly, so a missing label fails with a
     * NullPointerException.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void phonesAPersonAfterConfirming() throws Exception {
        // Granted on the application shadow before the card opens, so the dial step below runs
        // with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Bundle extras = new Bundle();
        extras.putString("personId", "u1002");
        QvideoPersonActivity card = (QvideoPersonActivity) open("/qvideo/person", extras);
        TextView phone = card.findViewById(R.id.A);
        await("the number is shown", () -> "13800000002".contentEquals(phone.getText()));

        card.findViewById(R.id.g).performClick();
        // Lets the looper run so the dialog fragment is committed before the fragment list is
        // read.
        AppStart.idle(Duration.ofMillis(200));
        MessageDialog dialog = null;
        // Keeps the last `MessageDialog` in the fragment list, or null when there is none.
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof MessageDialog ? (MessageDialog) f : dialog;
        }
        assertNotNull("the number is offered in a dialog", dialog);
        assertEquals("13800000002", dialog.message);
        // The button is found by its label inside the dialog window's decor view, because the
        // dialog's views are not in the activity's hierarchy.
        withText(dialog.getDialog().getWindow().getDecorView(), "呼叫").performClick();
        AppStart.idle(Duration.ofMillis(200));
        Intent dialed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a call is placed", dialed);
        // An `ACTION_CALL` intent with a `tel:` URI places the call directly instead of opening
        // the dialer.
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        assertEquals("tel:13800000002", dialed.getDataString());
    }

    /**
     * Opens the group screen, waits for its adapter, then feeds a selection that always lists
     * u1001 (the logged-in caller) first. For example, pick("u1002") builds
     * {"departmentList":[],"userList":[{"userId":"u1001"},{"userId":"u1002"}]}. Ids are appended
     * without escaping, so they must not contain quotes.
     */
    private static QvideoGroupActivity pick(String... userIds) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", "多人通话");
        QvideoGroupActivity group = (QvideoGroupActivity) open("/qvideo/group", extras);
        await("the caller is listed", () -> group.userAdapter != null);
        StringBuilder users = new StringBuilder("{\"departmentList\":[],\"userList\":[{\"userId\":\"u1001\"}");
        for (String id : userIds) {
            users.append(",{\"userId\":\"").append(id).append("\"}");
        }
        // What the member picker hands back (the router callback passes it to onActivityResult).
        group.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("selected", users + "]}"));
        // Gives the screen time to take in the selection before the caller clicks.
        AppStart.idle(Duration.ofMillis(300));
        return group;
    }

    @Test
    public void groupCallWithTwoPickedMembersReachesTheEngine() throws Exception {
        // With the caller, two picked members make three participants.
        QvideoGroupActivity group = pick("u1002", "u1004");
        int before = TUICallEngine.calls.size();
        group.findViewById(R.id.b).performClick();
        await("the group call reaches the engine", () -> TUICallEngine.calls.size() > before);

        TUICallEngine.Call call = lastCall();
        // The caller is not among the invitees, only the two picked members are.
        assertEquals(Arrays.asList("u1002", "u1004"), call.userIds);
        assertEquals(TUICallDefine.MediaType.Video, call.mediaType);
        assertNotNull(call.groupId);
        // The IM group was made with the two members, and told who created it, before the call.
        V2TIMManager.Group made = null;
        // Keeps the last recorded group whose id matches the call's group.
        for (V2TIMManager.Group g : V2TIMManager.groups) {
            made = g.groupID.equals(call.groupId) ? g : made;
        }
        assertNotNull(made);
        assertEquals(Arrays.asList("u1002", "u1004"), made.members);
        assertEquals(V2TIMManager.GROUP_TYPE_WORK, made.groupType);
        V2TIMMessage told = null;
        for (V2TIMMessage m : V2TIMManager.messages) {
            // Keeps the last message sent to the call's group, which should be the creation
            // notice.
            told = call.groupId.equals(m.getGroupID()) ? m : told;
        }
        assertNotNull(told);
        // The custom payload is UTF-8 JSON with `title` and `note` fields.
        JSONObject record = new JSONObject(new String(told.getCustomData(), StandardCharsets.UTF_8));
        assertEquals("group_create", record.getString("title"));
        assertEquals("u1001", record.getString("note"));
    }

    @Test
    public void groupCallNeedsTwoOthers() throws Exception {
        // Caller plus one picked member is two participants, one short of the three the toast asks
        // for.
        QvideoGroupActivity group = pick("u1002");
        int before = TUICallEngine.calls.size();
        group.findViewById(R.id.d).performClick();
        AppStart.idle(Duration.ofMillis(500));
        // The toast text is compared verbatim, so any change to the app's wording breaks this
        // assert.
        assertEquals("人数至少3人才能开启会议！", ShadowToast.getTextOfLatestToast());
        // The engine must have received nothing.
        assertEquals(before, TUICallEngine.calls.size());

        // The server's contacts do not list a xs-river user, so no member loads: the same answer.
        Session.login("13800000002", "Patrol@2024", "xs-river");
        // The log size is noted first so the search below only looks at requests made after the
        // screen opens.
        int sent = server.log.size();
        QvideoGroupActivity none = (QvideoGroupActivity) open("/qvideo/group", new Bundle());
        // A request counts as the member query when its log line contains "department/user".
        await("the member query is answered", () -> server.log.subList(sent, server.log.size()).stream().anyMatch(l -> l.contains("department/user")));
        AppStart.idle(Duration.ofMillis(300));
        // Cleared so the toast read next can only come from this click.
        ShadowToast.reset();
        none.findViewById(R.id.b).performClick();
        assertEquals("人数至少3人才能开启会议！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TUICallEngine.calls.size());
    }

    @Test
    public void noCallWhenTheServerGivesNoSignature() throws Exception {
        // Per the setup comment, only hz-river has a call app on the server, so this login gets no
        // signature.
        Session.login("13800000002", "Patrol@2024", "xs-river");
        int before = TUICallEngine.calls.size();
        // Calls the service directly, without any screen, to start a video call to one user.
        GroupCallService.getService().startVideoCall(RuntimeEnvironment.getApplication(), Collections.singletonList("u2003"));
        await("the failure is told", () -> "当前视频账号获取失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TUILogin.isUserLogined());
        // No sign-in and no call: the failure stops the flow before the engine.
        assertEquals(before, TUICallEngine.calls.size());
    }

    @Test
    public void signsInOnTheMainScreenRenewsAnExpiredSignatureAndSignsOutWhenKicked() throws Exception {
        // A signature kept from an earlier session, expired since.
        JsonObject app = server.store.first("callApps", a -> "hz-river".equals(a.get("sysId").getAsString()));
        // Issued 700000 s ago with a validity of 604800 s, so it ran out at longAgo + 604800, i.e.
        // 95200 s (about 26 hours) before now.
        long longAgo = System.currentTimeMillis() / 1000 - 700000;
        String stale = CallEndpoints.userSig(app.get("sdkAppId").getAsInt(), app.get("secretKey").getAsString(), "u1001", longAgo, 604800);
        CallInfo kept = new CallInfo();
        kept.setSdkAppId(app.get("sdkAppId").getAsInt());
        kept.setUserId("u1001");
        kept.setImUserId("u1001");
        kept.setUserSig(stale);
        // Saved through the call manager, so startup finds a kept signature and has to notice that
        // it expired.
        CallManager.getInstance().save(kept);
        // Size before startup, so a renewal shows up as exactly one more issued signature.
        int issued = server.store.table("userSigs").size();

        AppInitializer.INSTANCE.updateState(0); // the main screen was created
        // Passing `TUILogin::isUserLogined` polls the login state on each round.
        await("signed in to the call account", TUILogin::isUserLogined);
        assertEquals("u1001", TUILogin.getLoginUser());
        assertEquals(issued + 1, server.store.table("userSigs").size());
        // The kept info now holds the fresh signature, not the stale one.
        assertNotEquals(stale, CallManager.getInstance().getInfo().getUserSig());
        // The push id is filled into the kept call info during sign-in.
        assertEquals(Integer.valueOf(31002), CallManager.getInstance().getInfo().getHuaWeiPushId());

        // The same account signs in on another device: the IM service tells the listeners.
        for (TUILoginListener listener : TUILogin.loginListeners()) {
            // Every registered listener is told directly, the same as the IM service would on a
            // second-device login.
            listener.onKickedOffline();
        }
        await("signed out of the call account", () -> !TUILogin.isUserLogined());
        // Being kicked clears the kept user id, so the next start must sign in from scratch.
        assertNull(CallManager.getInstance().getInfo().getUserId());
        assertEquals("当前视频账号已在其他地方登录！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same startup signal and wait as the signature test, for tests that only need to be
     * signed in.
     */
    private static void signInToCallAccount() throws InterruptedException {
        AppInitializer.INSTANCE.updateState(0); // the main screen was created
        await("signed in to the call account", TUILogin::isUserLogined);
    }

    /** The next started activity of the given class (others started meanwhile are passed over). */
    private static Intent started(Class<?> cls) throws InterruptedException {
        // A one-slot array lets the lambda store its result, since locals it captures must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " is started", () -> {
            // Each pass pops one started intent; non-matching intents and ones without a component
            // are dropped for good, so later callers will not see them.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Resets to null on a mismatch, so the loop continues until a match or until the
                // queue is empty.
                found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Each observer gets the event synchronously in registration order; then the looper runs for
     * 100 ms so UI work posted by the observers happens before the caller asserts.
     */
    private static void engineTells(java.util.function.Consumer<TUICallObserver> event) {
        for (TUICallObserver observer : TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).observers()) {
            event.accept(observer);
        }
        AppStart.idle(Duration.ofMillis(100));
    }

    /**
     * Collects the text of each visible TextView in depth-first pre-order, each followed by '|'.
     * Only the TextView's own visibility is checked, so a visible one inside a hidden parent still
     * counts. For example, a view with three visible labels gives "a|b|c|".
     */
    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.append(((TextView) root).getText()).append('|');
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void callScreenShowsACallAndClosesWhenItIsHungUp() throws Exception {
        signInToCallAccount();
        Bundle extras = new Bundle();
        extras.putString("personId", "u1002");
        Activity card = open("/qvideo/person", extras);
        await("the person is shown", () -> "李河长".contentEquals(((TextView) card.findViewById(R.id.z)).getText()));
        card.findViewById(R.id.b).performClick();

        // The shadow only recorded the call screen's intent; `buildActivity(...).setup()` creates
        // and resumes the screen from it so its views exist.
        ActivityController<CallKitActivity> screen = Robolectric.buildActivity(CallKitActivity.class, started(CallKitActivity.class)).setup();
        try {
            ViewGroup container = screen.get().findViewById(com.telrolia.tencent_tui_callkit.R.id.callContainer);
            assertEquals(SingleCallView.class, container.getChildAt(0).getClass());
            // Three visible texts in order: the callee's id, the waiting status and the hang-up
            // button's label.
            assertEquals("u1002|等待对方接受邀请|挂断|", texts(container));

            // The callee refuses: the engine tells the call kit, which shows who.
            engineTells(o -> o.onUserReject("u1002"));
            // The toast is built from the rejecting user's id.
            assertEquals("u1002 拒绝了通话", ShadowToast.getTextOfLatestToast());

            // The button is found by its label 挂断, the same text the earlier `texts` assert saw.
            withText(container, "挂断").performClick();
            await("the call screen closes", () -> screen.get().isFinishing());
            // Hanging up returns the shared call state to `None` with no remote users, the state
            // the next test expects.
            assertEquals(TUICallDefine.Status.None, TUICallState.getInstance().getSelfUser().get().getCallStatus().get());
            assertTrue(TUICallState.getInstance().getRemoteUserList().get().isEmpty());
        } finally {
            // Destroyed even when an assert fails, so the screen does not linger into later tests.
            screen.destroy();
        }
    }

    @Test
    public void callCancelledBeforeItIsAnsweredLetsTheNextOneIn() throws Exception {
        signInToCallAccount();
        try {
            // Arguments are caller, invitees, group id (null for a one-to-one call) and media
            // type.
            engineTells(o -> o.onCallReceived("u1002", Collections.singletonList("u1001"), null, TUICallDefine.MediaType.Audio));
            // The call screen must open for the first call before it is cancelled.
            started(CallKitActivity.class);
            engineTells(o -> o.onCallCancelled("u1002"));
            engineTells(o -> o.onCallReceived("u1004", Collections.singletonList("u1001"), null, TUICallDefine.MediaType.Video));
            started(CallKitActivity.class);
            // The state shows the second call's media type, so the cancelled call was cleared and
            // did not block it.
            assertEquals(TUICallDefine.MediaType.Video, TUICallState.getInstance().getMediaType().get());
        } finally {
            // Ends whatever call is left, so the shared call state is clean for the next test.
            engineTells(TUICallObserver::onCallEnd);
        }
    }

    @Test
    public void incomingGroupCallIsAnsweredAndGoesOnInAFloatingWindow() throws Exception {
        signInToCallAccount();
        // A non-null group id and two invitees make this a group call, which selects the group
        // view below.
        engineTells(o -> o.onCallReceived("u1002", Arrays.asList("u1001", "u1004"), "g-1", TUICallDefine.MediaType.Audio));
        ActivityController<CallKitActivity> screen = Robolectric.buildActivity(CallKitActivity.class, started(CallKitActivity.class)).setup();
        try {
            ViewGroup container = screen.get().findViewById(com.telrolia.tencent_tui_callkit.R.id.callContainer);
            assertEquals(GroupCallView.class, container.getChildAt(0).getClass());
            // Three people counted: the inviter u1002 plus the two invitees.
            assertEquals("多人通话（3人）\nu1002、u1004|邀请你语音通话|接听|拒绝|", texts(container));
            withText(container, "接听").performClick();
            AppStart.idle(Duration.ofMillis(100));
            assertEquals("多人通话（3人）\nu1002、u1004|通话中|挂断|", texts(container));

            // Leaving for a floating window needs the overlay permission: without it, its settings open.
            View media = container.getChildAt(0);
            // Descends through the last child at each level until it reaches the media button; a
            // leaf that is not a ViewGroup on the way would throw a ClassCastException.
            while (!(media instanceof CallKitMediaButton)) {
                media = ((ViewGroup) media).getChildAt(((ViewGroup) media).getChildCount() - 1);
            }
            assertEquals(View.VISIBLE, media.getVisibility());
            media.performClick();
            // Without the overlay permission the click opens the overlay-permission settings and
            // the call screen stays open.
            assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            assertFalse(screen.get().isFinishing());

            // Allows overlays through the Robolectric settings shadow, so the second click can
            // leave for the floating window.
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
            media.performClick();
            assertTrue(screen.get().isFinishing());
            // The shadow of the window manager lists the views added as windows, where the
            // floating view lives.
            ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                    RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE));
            View floating = null;
            for (View v : windows.getViews()) {
                // Keeps the last added window view of the `ClockInPointLoader` type.
                floating = v instanceof ClockInPointLoader ? v : floating;
            }
            assertNotNull("the call goes on in a floating window", floating);

            // The other side ends the call: the floating window goes.
            TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).hangup(null);
            // Lets the hang-up handling run before checking that the window was removed.
            AppStart.idle(Duration.ofMillis(100));
            assertFalse(windows.getViews().contains(floating));
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void callFromAnOfflinePushOpensAfterTheAppStartsAndIsResumedByTheMainScreen() throws Exception {
        // The app is not running: the push's notification is tapped.
        String ext = "{\"inviter\":\"u1002\",\"inviteeList\":[\"u1001\"],\"mediaType\":\"Audio\"}";
        Activity offline = AppStart.start(MelvaTecKitOfflineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MelvaTecKitOfflineActivity.class).putExtra("ext", ext));
        // The offline screen starts nothing itself except a relaunch of the splash screen.
        Intent relaunch = shadowOf(offline).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // Masking checks that both flags are set while ignoring any other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Two seconds of looper time, after which the offline screen must have finished.
        AppStart.idle(Duration.ofSeconds(2));
        assertTrue(offline.isFinishing());

        // The main screen signs in to the call account, then the call from the push opens.
        Activity main = AppStart.next(AppStart.start(SplashActivity.class, relaunch), Duration.ofSeconds(30));
        // The splash screen leads on to the main screen within the 30 seconds given.
        assertEquals(MainActivity.class, main.getClass());
        // The call kept from the push opens only after the main screen has signed in.
        ActivityController<CallKitActivity> screen = Robolectric.buildActivity(CallKitActivity.class, started(CallKitActivity.class)).setup();
        try {
            assertEquals("u1002|邀请你语音通话|接听|拒绝|", texts(screen.get().findViewById(com.telrolia.tencent_tui_callkit.R.id.callContainer)));

            // Huawei push hands the device token over; the IM service keeps it with the app's push id.
            HUAWEIHmsMessageService hms = Robolectric.buildService(HUAWEIHmsMessageService.class).create().get();
            hms.onNewToken("hms-token-1");
            await("the token reaches the IM service", () -> V2TIMOfflinePushManager.configs.containsKey("u1001"));
            assertEquals("hms-token-1", V2TIMOfflinePushManager.configs.get("u1001").token);
            // The business id stored with the token equals the push id the sign-in test found in
            // the call info.
            assertEquals(31002, V2TIMOfflinePushManager.configs.get("u1001").businessID);

            // Opened again (another tap), the main screen brings the running call back.
            AppStart.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Gives the main screen 1100 ms of looper time to bring the running call back before
            // the next started screen is read.
            AppStart.idle(Duration.ofMillis(1100));
            assertNotNull(started(CallKitActivity.class));
        } finally {
            // Hanging up in `finally` clears the call state even when an assert fails; the idle
            // lets that take effect before the screen is destroyed.
            TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).hangup(null);
            AppStart.idle(Duration.ofMillis(100));
            screen.destroy();
        }
    }
}
