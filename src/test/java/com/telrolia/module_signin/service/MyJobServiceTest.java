/*
 * Drives the keep-alive chain under Robolectric. LocationService is started first and the services
 * it starts are checked. A sign-in record for today is then saved, and MyJobService is started so
 * that it schedules its job. onStartJob is then called directly twice: once with the record off
 * site and once after it is replaced by an on-site copy. startedServices drains the shadow
 * application's queue, so each call sees only the starts since the previous call, and the checks
 * depend on that order.
 */
package com.telrolia.module_signin.service;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.db.dao.SignInHelper;
import app.db.entity.InspectRecord;
import app.util.PreferenceUtils2;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keep the patrol running: LocationService, once started, starts PlayMusicService and
 * MyJobService; MyJobService schedules its job (id 10086), and the job restarts LocationService
 * when today's patrol is on site (an off-site patrol records no track, so nothing is started).
 */
@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Before
    public void noPatrolsOnDevice() throws Exception {
        com.telrolia.module_signin.Patrols.clearDevice();
    }

    @Test
    public void jobRestartsLocationForTodaysOnSitePatrol() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes no flags and start id 1; the started services are read from
        // the shadow application right after.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // the AMap client may start its own service in between
        List<String> started = startedServices(app);
        // Only the relative order is checked, because other services may appear between them. If
        // MyJobService is missing, its indexOf is -1 and the second comparison fails.
        // started.toString() is the failure message.
        assertTrue(started.toString(), started.indexOf(PlayMusicService.class.getName()) >= 0
                && started.indexOf(PlayMusicService.class.getName()) < started.indexOf(MyJobService.class.getName()));
        // These match the userId and orgId set on the record below, and the same values are passed
        // to getTodaySignInRecord later.
        PreferenceUtils2.putPreference(app, "userid", "job-user");
        PreferenceUtils2.putPreference(app, "orgid", "hz-river");
        InspectRecord today = new InspectRecord();
        today.appId = "cp2017009";
        today.orgId = "hz-river";
        today.userId = "job-user";
        // The start time is now, so the record falls on today for getTodaySignInRecord.
        today.startTime = new Date().getTime();
        today.isLocale = false;
        // db takes a block that returns a value, hence the return of true after the write.
        db(() -> { SignInHelper.saveSignInRecord(today); return true; });


        // get() keeps the instance so that onStartJob can be called on it directly, without a
        // JobScheduler run.
        MyJobService jobService = Robolectric.buildService(MyJobService.class).create().startCommand(0, 1).get();
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(10086, jobs.get(0).getId());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());

        // off site: the job ends without starting anything
        jobService.onStartJob(parameters());
        // The job may finish on another thread, so waitFor polls; the assertion after it fails if
        // the wait ran out.
        waitFor(() -> shadowOf(jobService).getIsJobFinished());
        assertTrue(shadowOf(jobService).getIsJobFinished());
        // The queue was drained by the first startedServices call, so a LocationService entry here
        // could only come from the job.
        assertFalse(startedServices(app).contains(LocationService.class.getName()));

        // on site: the job starts LocationService again
        InspectRecord stored = db(() -> SignInHelper.getTodaySignInRecord("cp2017009", "hz-river", "job-user"));
        // The stored off-site record is removed first, so today's lookup cannot return it instead
        // of the on-site copy.
        db(() -> { SignInHelper.deleteSignInRecordById(stored.id); return true; });
        today.isLocale = true;
        db(() -> { SignInHelper.saveSignInRecord(today); return true; });
        jobService.onStartJob(parameters());
        // A one-element array lets the lambda store its result, since a lambda cannot assign a
        // local variable.
        boolean[] restarted = new boolean[1];
        waitFor(() -> restarted[0] = startedServices(app).contains(LocationService.class.getName()));
        assertTrue(restarted[0]);
    }

    /** The services started since the last call, in order. */
    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<>();
        // getNextStartedService removes each intent it returns and gives null once none are left,
        // so the loop empties the queue in start order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The system hands the job its parameters; the job reads none of them. */
    private static JobParameters parameters() throws Exception {
        Constructor<?> c = null;
        // Picks the last declared constructor that takes arguments and whose first parameter is
        // not a Parcel; c stays null if none qualifies.
        for (Constructor<?> k : JobParameters.class.getDeclaredConstructors()) {
            if (k.getParameterCount() > 0 && k.getParameterTypes()[0] != android.os.Parcel.class) c = k;
        }
        // setAccessible lets newInstance call a constructor that is not public.
        c.setAccessible(true);
        Object[] args = new Object[c.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = c.getParameterTypes()[i];
            // Each argument gets a zero value for its type: a constructor (int, boolean, Object)
            // would get 0, false, null.
            args[i] = t == int.class ? 0 : t == boolean.class ? false : t == long.class ? 0L : null;
        }
        return (JobParameters) c.newInstance(args);
    }
}
