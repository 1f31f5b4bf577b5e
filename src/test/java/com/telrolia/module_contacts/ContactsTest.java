/*
 * Drives the contacts screens end to end under Robolectric against an EcloudServer that is started
 * once for the class, with a fresh login before each test. Each test opens a screen by its DRouter
 * route through open. It then waits with awaitTexts until the expected labels appear, clicks list
 * rows by their text with clickRow, and reads results from the activity's result intent or from
 * server.store. Text lookup walks only visible views, so a label inside a hidden view does not
 * count as shown. Records a test adds to server.store stay for the later tests of the class,
 * because the server is not restarted between them.
 */
package com.telrolia.module_contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_contacts.choice.ContactsChoiceActivity;
import com.telrolia.module_contacts.choice.group.search.PersonChoiceSearchActivity;
import com.telrolia.module_contacts.dep.DepActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts against the server stand-in's org hz-river (stubs/server/data/contacts.json), logged in
 * as 13800000001 (u1001): browsing by department, picking people, searching by name, groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Shared by all tests of the class: started in startServer, stopped in stopServer, and its
     * store is read and changed directly by the tests.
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

    @Before
    public void login() {
        // Runs before each test, so every screen opens logged in as 13800000001 of org hz-river;
        // the group creation test expects this account's id, u1001, as the owner.
        Session.login("13800000001", "Patrol@2024", "hz-river");
    }

    /** Opens a route as its callers do and starts the activity it resolves to. */
    private static Activity open(String path, Bundle extras) throws Exception {
        // The route is started against the application, so the started intent lands in the
        // application's shadow queue for getNextStartedActivity. The route must resolve to an
        // activity, otherwise the intent is null and the lookup fails.
        Application app = RuntimeEnvironment.getApplication();
        ((com.didi.drouter.router.Request) DRouter.build(path).putExtras(extras)).start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Robolectric only records the intent, so the named activity class is loaded and started
        // through AppStart.start with that same intent and its extras.
        return AppStart.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Polls up to 200 rounds, each calling AppStart.idle for 50 ms and sleeping 10 ms, and stops
     * as soon as done holds. If it still does not hold, the final check fails the test with the
     * message what.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Collects visible TextViews depth first in tree order into out and returns it. A view that is
     * not VISIBLE is skipped with its whole subtree. EditText is a TextView too, which the dialog
     * lookup in createsGroupFromTheGroupTab relies on.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first visible TextView in tree order whose characters equal text, or null if
     * there is none. contentEquals compares the characters of any CharSequence, so styled text
     * matches by its plain characters.
     */
    private static TextView find(Activity a, String text) {
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Waits for each text in turn, each with its own full polling budget, and the failure message
     * names the missing text.
     */
    private static void awaitTexts(Activity a, String... wanted) throws InterruptedException {
        for (String w : wanted) {
            await("\"" + w + "\" is shown", () -> find(a, w) != null);
        }
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(Activity a, String text) {
        // The text must be shown inside a RecyclerView item. The loop climbs from the label to the
        // ancestor whose parent is the RecyclerView, so the click goes to the row view and not to
        // the label.
        View v = find(a, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Builds a contactUsers record for org hz-river with a single department id; the refresh test
     * adds such records to server.store so a new person appears.
     */
    private static JsonObject user(String userId, String realName, String depId) {
        JsonObject u = new JsonObject();
        u.addProperty("sysId", "hz-river");
        u.addProperty("userId", userId);
        u.addProperty("realName", realName);
        JsonArray deps = new JsonArray();
        deps.add(depId);
        u.add("depIds", deps);
        return u;
    }

    @Test
    public void browsesDepartmentsWithCountsAndRefresh() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", "通讯录");
        extras.putString("depId", "");
        Activity top = open("/contacts/dep", extras);
        assertEquals(DepActivity.class, top.getClass());
        // Top level: people without a department, then departments with their head counts.
        awaitTexts(top, "孙值班", "河长办", "(4)", "水利站", "(1)", "共6人");

        clickRow(top, "河长办");
        // Opening the department starts a new activity; AppStart.next waits up to 5 s for the one
        // started from top.
        Activity dep = AppStart.next(top, Duration.ofSeconds(5));
        awaitTexts(dep, "陈主任", "巡查一组", "(2)", "巡查二组", "共4人");

        // A person added on the server shows after a pull-to-refresh.
        server.store.add("contactUsers", user("u1009", "钱新员", "d110"));
        // The department list lives in the activity's first fragment, whose refreshLayout and
        // onRefresh are driven directly here.
        app.contacts4.ContactsFragment fragment = (app.contacts4.ContactsFragment)
                ((DepActivity) dep).getSupportFragmentManager().getFragments().get(0);
        // autoRefresh reloads the same department; the added person must make (3) and 共5人 appear,
        // one more than before.
        fragment.refreshLayout.autoRefresh();
        awaitTexts(dep, "(3)", "共5人");

        // A pull while a retry is still loading starts the load again in its place.
        server.store.add("contactUsers", user("u1010", "李新员", "d110"));
        // Clicking q0 in the empty view starts a load, and onRefresh is called right after, before
        // that load has finished. The second added person must still show, giving (4) and 共6人.
        fragment.emptyView.findViewById(R.id.q0).performClick();
        fragment.onRefresh(fragment.refreshLayout);
        awaitTexts(dep, "(4)", "共6人");
    }

    @Test
    public void picksPeopleAndDepartmentsKeepingEarlierChoice() throws Exception {
        Bundle extras = new Bundle();
        // The earlier choice arrives as JSON text under selected and must survive into the result
        // alongside the newly picked department.
        extras.putString("selected", "{\"userList\":[{\"userId\":\"u1006\",\"realName\":\"孙值班\"}]}");
        Activity choice = open("/contacts/choiceWithGroup", extras);
        awaitTexts(choice, "选择人员", "选择群组", "水利站");

        clickRow(choice, "水利站");
        // Confirming finishes the screen at once, so isFinishing and the result are checked
        // without waiting.
        find(choice, "确定").performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The result has the same JSON shape: userList keeps u1006 from the input, and
        // departmentList holds d200, the department picked through the 水利站 row.
        JsonObject selected = JsonParser.parseString(shadowOf(choice).getResultIntent().getStringExtra("selected")).getAsJsonObject();
        assertEquals("u1006", selected.getAsJsonArray("userList").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("d200", selected.getAsJsonArray("departmentList").get(0).getAsJsonObject().get("depId").getAsString());
    }

    @Test
    public void searchesPeopleByNameAndShowsNoMatch() throws Exception {
        Activity choice = open("/contacts/choiceWithGroup", new Bundle());
        awaitTexts(choice, "搜索人员", "水利站");
        // With 水利站 chosen, its people come up ticked in the search.
        clickRow(choice, "水利站");
        // Search is opened after a department is chosen, which checks that the choice is handed to
        // the search screen.
        find(choice, "搜索人员").performClick();
        Activity search = AppStart.next(choice, Duration.ofSeconds(5));
        assertEquals(PersonChoiceSearchActivity.class, search.getClass());

        EditText input = search.findViewById(R.id.etSearch);
        // Setting the text starts the search without any key press; the results are then awaited.
        input.setText("张");
        awaitTexts(search, "张巡河", "张水利");
        // The check box sits in the same row parent as the name: 张水利 is ticked through the chosen
        // 水利站, and 张巡河 is not.
        assertTrue(((android.widget.CheckBox) ((ViewGroup) find(search, "张水利").getParent()).findViewById(R.id.cbChoice)).isChecked());
        assertTrue(!((android.widget.CheckBox) ((ViewGroup) find(search, "张巡河").getParent()).findViewById(R.id.cbChoice)).isChecked());

        // A name with no match must swap the list for the error view, so flError must be visible
        // and rvSearchResult gone at the same time.
        input.setText("无此人");
        await("no match shows the empty view", () -> search.findViewById(R.id.flError).getVisibility() == View.VISIBLE
                && search.findViewById(R.id.rvSearchResult).getVisibility() == View.GONE);
    }

    @Test
    public void editsGroupMembersDroppingThoseCoveredBySelectedDepartments() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("groupId", "g1");
        extras.putString("groupName", "一组骨干");
        // Opens the member editor of the existing group g1 and picks at three nested levels, each
        // time selecting a row and then entering it through its tvNext view.
        Activity edit = open("/contacts/groupMember", extras);
        awaitTexts(edit, "河长办");
        clickRow(edit, "河长办");
        // Into 河长办: its sub-department 巡查一组 and, inside it, 张巡河 are chosen too.
        View next = ((ViewGroup) find(edit, "河长办").getParent()).findViewById(R.id.tvNext);
        // tvNext is looked up in the row holding the label, so it enters that department instead
        // of toggling it.
        next.performClick();
        awaitTexts(edit, "巡查一组");
        clickRow(edit, "巡查一组");
        ((ViewGroup) find(edit, "巡查一组").getParent()).findViewById(R.id.tvNext).performClick();
        awaitTexts(edit, "张巡河");
        clickRow(edit, "张巡河");

        // d0 sends the update; waiting for isFinishing also covers the server round trip, since
        // the screen closes after the update.
        edit.findViewById(R.id.d0).performClick();
        await("the screen closes after the update", edit::isFinishing);
        // Reads g1 back from server.store, so the check covers the member lists that were stored
        // and not what the screen showed.
        JsonObject group = server.store.first("groups", g -> "g1".equals(Store.str(g, "groupId")));
        JsonObject members = group.getAsJsonObject("members");
        // 巡查一组 is covered by its parent 河长办 and 张巡河 by 巡查一组: only 河长办 is kept.
        assertEquals(1, members.getAsJsonArray("departmentList").size());
        assertEquals("d100", members.getAsJsonArray("departmentList").get(0).getAsJsonObject().get("depId").getAsString());
        assertEquals(0, members.getAsJsonArray("userList").size());
    }

    @Test
    public void createsGroupFromTheGroupTab() throws Exception {
        Activity choice = open("/contacts/choiceWithGroup", new Bundle());
        awaitTexts(choice, "选择群组");
        ((com.google.android.material.tabs.TabLayout) choice.findViewById(R.id.U)).getTabAt(1).select();
        awaitTexts(choice, "一组骨干", "新建群组");
        find(choice, "新建群组").performClick();
        Activity edit = AppStart.next(choice, Duration.ofSeconds(5));
        awaitTexts(edit, "孙值班");
        clickRow(edit, "孙值班");
        // c0 opens a naming dialog; the short idle lets it show before
        // ShadowDialog.getLatestDialog reads it.
        edit.findViewById(R.id.c0).performClick();
        AppStart.idle(Duration.ofMillis(100));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is found by reusing texts on the dialog window, since EditText is a
        // TextView; findFirst().get() throws if the dialog has no visible input.
        EditText name = (EditText) texts(dialog.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(t -> t instanceof EditText).findFirst().get();
        name.setText("值班组");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the screen closes after the group is made", edit::isFinishing);
        // The new group is looked up by its name. Its owner must be the logged-in account, and the
        // picked person u1006 must be first in userList.
        JsonObject made = server.store.first("groups", g -> "值班组".equals(Store.str(g, "groupName")));
        assertEquals("u1001", Store.str(made, "ownerId"));
        assertEquals("u1006", made.getAsJsonObject("members").getAsJsonArray("userList").get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void groupCallAddsMembersOnThePlainChoiceScreen() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", "多人通话");
        Activity group = open("/qvideo/group", extras);
        // R.id.k of module_qvideo on the group call screen opens the contacts picker.
        group.findViewById(com.telrolia.module_qvideo.R.id.k).performClick();
        Activity choice = AppStart.next(group, Duration.ofSeconds(5));
        assertEquals(ContactsChoiceActivity.class, choice.getClass());
        awaitTexts(choice, "添加群组人", "水利站");
        // find returns null when no visible view shows the text, so this asserts that the plain
        // picker has no group tab.
        assertNull("no group page on the plain choice", find(choice, "选择群组"));

        clickRow(choice, "水利站");
        find(choice, "确定").performClick();
        assertTrue(choice.isFinishing());
        // Robolectric does not deliver a finished activity's result to its caller. The result code
        // and intent are therefore handed to the call screen with receiveResult, after which it
        // must list people of 水利站 such as 张水利.
        shadowOf(group).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        awaitTexts(group, "张水利");
    }
}
