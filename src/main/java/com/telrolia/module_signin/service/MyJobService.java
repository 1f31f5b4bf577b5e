/*
 * Keeps LocationService running through a JobScheduler job that schedules itself again on every
 * run. Starting this service through onStartCommand schedules the first job. Each run reads
 * today's sign-in record on an I/O thread and starts LocationService when it is not running and
 * the record calls for it. It then schedules the next run before finishing. Every schedule call
 * uses the same fixed job id, so it replaces any pending job instead of adding another.
 */
package com.telrolia.module_signin.service;

import app.db.dao.SignInHelper;

import app.db.entity.InspectRecord;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Flowable;

import app.util.DimensionUtils;
import app.util.PreferenceUtils2;

import io.reactivex.schedulers.Schedulers;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
  /**
   * Any scheduling failure is only printed, so both job handlers still reach jobFinished after
   * calling this.
   */
  public void scheduleJob() {
    try {
      JobInfo.Builder builder = new JobInfo.Builder(10086,
          new ComponentName(getPackageName(), MyJobService.class.getName()));
      builder.setPersisted(true);
      builder.setMinimumLatency(5000); //执行的最小延迟时间
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);  //设置触发条件
      // With the 5 second minimum latency, the job runs between 5 and 10 seconds after scheduling,
      // so the chain repeats about that often.
      builder.setOverrideDeadline(10 * 1000);
      JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
      scheduler.schedule(builder.build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    super.onCreate();
    scheduleJob();
    return START_STICKY;
  }

  /**
   * Returns true because the work is still running after this method returns. Both handlers end
   * the job with jobFinished.
   */
  @Override public boolean onStartJob(final JobParameters params) {
    // The check runs on an I/O scheduler thread because it reads the database. Both outcome
    // handlers reschedule before calling jobFinished with false, since the next run is already
    // queued and no system retry is wanted.
    Flowable.just(params).subscribeOn(Schedulers.io()).map(new Function<JobParameters, JobParameters>() {

      @Override
      public JobParameters apply(JobParameters jobParameters) throws Exception {

        String userId = "" + PreferenceUtils2.getPreference(MyJobService.this, "userid", "");
        String projectId = "cp2017009";
        String orgId = "" + PreferenceUtils2.getPreference(MyJobService.this, "orgid", "");
        InspectRecord inspectRecord =
            SignInHelper.getTodaySignInRecord(projectId, orgId, userId);

        if (!DimensionUtils.isServiceRunning(MyJobService.this, LocationService.class.getSimpleName())) {
          // No record for today, a record with id 0, or one without isLocale leaves
          // LocationService stopped.
          if (inspectRecord == null || inspectRecord.id == 0) {
            return jobParameters;
          }
          if (!inspectRecord.isLocale) {
            return jobParameters;
          }
          Intent intent = new Intent(MyJobService.this, LocationService.class);
          startService(intent);
        }
        return jobParameters;
      }
    }).subscribe(new Consumer<JobParameters>() {
      @Override public void accept(JobParameters jobParameters) throws Exception {
        scheduleJob();
        jobFinished(jobParameters, false);
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        scheduleJob();
        jobFinished(params, false);
      }
    });
    return true;
  }

  /**
   * Returning false tells the system not to reschedule a job that was stopped early.
   */
  @Override public boolean onStopJob(JobParameters params) {
    return false;
  }
}
