/*
 * Checks that ContactsPresenter from app.contacts5 loads people by id and expands chosen
 * departments into people, reporting both through ContactsView. CallScreen is a bare activity that
 * implements the view and only keeps the arrays it is handed. The test attaches it to the
 * presenter, triggers a load, and polls until the matching field is set.
 */
package com.telrolia.module_contacts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;

import app.contacts5.ContactsPresenter;
import app.contacts5.ContactsView;

import ecloud.server.EcloudServer;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The members of a group call (app.contacts5, as QvideoGroupActivity uses it): people by id, and
 * the people of the chosen departments added to the chosen people (tallenix endpoints).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCallMembersTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The group call screen's side of ContactsView: it keeps what the presenter shows. */
    public static class CallScreen extends AppCompatActivity implements ContactsView {
        /**
         * Null until showPersons is called; the test polls for it to become non-null, and users
         * works the same way through showDepartmentUsers.
         */
        JSONArray persons;
        JSONArray users;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because a theme must be in place before the
            // activity builds its window.
            setTheme(com.telrolia.ecloud.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void showPersons(JSONArray personArray) {
            persons = personArray;
        }

        @Override
        public void showDepartmentUsers(JSONArray userArray) {
            users = userArray;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    /**
     * Polls up to 200 rounds without asserting; the caller's assertNotNull then reports a timeout
     * with its own message.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsPeopleByIdAndUsersOfChosenDepartments() throws Exception {
        // The login happens inside the test, as this class has no per-test setup.
        Session.login("13800000001", "Patrol@2024", "hz-river");
        CallScreen screen = Robolectric.buildActivity(CallScreen.class).setup().get();
        ContactsPresenter presenter = new ContactsPresenter();
        // The view must be attached before any load, since results are delivered to it.
        presenter.attachView(screen);

        presenter.loadPersons(Collections.singletonList("u1001"));
        await(() -> screen.persons != null);
        assertNotNull("no people shown", screen.persons);
        assertEquals("张巡河", screen.persons.getJSONObject(0).getString("realName"));

        // 孙值班 chosen by name, 河长办 chosen as a department: its people and its sub-departments' follow.
        presenter.parseResponse("{\"departmentList\":[{\"depId\":\"d100\",\"depName\":\"河长办\"}],"
                + "\"userList\":[{\"userId\":\"u1006\",\"realName\":\"孙值班\"}]}");
        await(() -> screen.users != null);
        assertNotNull("no department users shown", screen.users);
        // Five users in all, with the person chosen by name, u1006, ahead of those the presenter
        // gathered for the chosen department.
        assertEquals(5, screen.users.length());
        assertEquals("u1006", screen.users.getJSONObject(0).getString("userId"));
    }
}
