/*
 * Shows one contact's profile and lets the user text, phone or call that person from it. onCreate
 * wires the buttons and, given a "personId" extra, requests the person on an IO thread. The result
 * arrives on the main thread, where bindHeader, bindTelephone, bindOfficePhones and
 * bindDepartments fill the views in that order. bindHeader also stores the person, which is what
 * allows the audio and video call buttons to act. Dialing a number goes through a confirmation
 * dialog and then a CALL_PHONE permission request. The pending request is held in
 * requestDisposable and disposed in onDestroy.
 */
package com.telrolia.module_qvideo.person;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.call.GroupCallService;
import app.river.callback.SelectionListener;
import app.common2.AccountConfig;
import app.common2.AppContext;
import app.schedule.MainScheduler;
import app.net.error.ErrorHandlers;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_qvideo.R;
import com.telrolia.module_qvideo.api.bean.Person;

import dialog.MessageDialog;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import network.ApiClient;
import permission.PermissionHelper;
import tallenix.TalleNix;
import util.ApkInstaller;
import util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Router(path = "/qvideo/person")
public class QvideoPersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the running profile request so onDestroy can cancel it.
     */
    public Disposable requestDisposable;

    /**
     * Null until the request succeeds. The meeting starters do nothing while it is null.
     */
    public Person person;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        initViews();
        loadPersonData();
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops the success and error consumers from touching
        // views of a destroyed activity.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Listener for the per-department office phone buttons. It holds the activity through a weak
     * reference, and a click after the activity has been collected is ignored.
     */
    public static class PhoneClickListener implements View.OnClickListener {

        public WeakReference<QvideoPersonActivity> activityRef;

        public PhoneClickListener(QvideoPersonActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            if (activityRef.get() != null) {
                // The tag is set to the office phone string in updateOfficePhones.
                String telephone = (String) v.getTag();
                openContactDialog(activityRef.get(), telephone);
            }
        }
    }

    /**
     * Static bridge that lets the nested listener reach the private dialog method.
     */
    public static void openContactDialog(final QvideoPersonActivity activity, final String phone) {
        activity.showContactDialog(phone);
    }

    /**
     * Shows the number as the message with two buttons. The first listener only dismisses the
     * dialog; the second dismisses it and then starts the permission-gated dial.
     */
    private void showContactDialog(final String phone) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(phone)
                .setButtonTexts(getString(R.string.b), getString(R.string.a))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialPhone(QvideoPersonActivity.this, phone);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Static bridge to the permission-gated dial, used from the dialog listener.
     */
    public static void dialPhone(final QvideoPersonActivity activity, String phone) {
        activity.dialPhoneWithPermission(phone);
    }

    private void dialPhoneWithPermission(final String phone) {
        List<String> perms = new ArrayList<>();
        // Only CALL_PHONE is requested.
        perms.add(Manifest.permission.CALL_PHONE);
        // Dialing happens only in onGranted. onDenied does nothing, so without the permission the
        // click has no effect.
        PermissionHelper.INSTANCE.requestPermissions(this, perms, new SelectionListener() {
            @Override
            public void onGranted(List<String> list) {
                ApkInstaller.dial(QvideoPersonActivity.this, phone);
            }

            @Override
            public void onDenied(List<String> list) {

            }
        });
    }

    private void loadPersonData() {
        Bundle params = getIntent().getExtras();
        // With no extras, or an empty personId, no request is made and person stays null, so the
        // call buttons do nothing.
        if (params == null) {
            return;
        }

        String personId = params.getString("personId");
        if (TextUtils.isEmpty(personId)) {
            return;
        }

        showLoadingDialog2();

        // The "@" in the path is replaced by the app version. For example, a version of 2 yields
        // ".../ecloud/api/v2/appcontacts/department/user".
        String apiVer = "" + AppContext.getAccountProvider().getEpAppVersion();
        String api = AccountConfig.getApiUrl() + "/ecloud/api/v@/appcontacts/department/user".replace("@", apiVer);
        // subscribeOn(io) runs the request off the main thread, and observeOn(main) lets the
        // consumers update views directly.
        requestDisposable = ApiClient.getInstance().create(TalleNix.class)
                .getPerson(api, personId, AccountConfig.getUserId(), AccountConfig.getOrgSysId())
                .onTerminateDetach()
                .compose(ErrorHandlers.<Person>dialogErrors(this))
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<Person>() {
                    @Override
                    public void accept(Person person) throws Exception {
                        // bindHeader runs first because it stores the person through bindPerson
                        // and hides the call buttons for the user's own profile.
                        hideLoadingDialog();
                        bindHeader(QvideoPersonActivity.this, person);
                        bindTelephone(QvideoPersonActivity.this, person);
                        bindOfficePhones(QvideoPersonActivity.this, person);
                        bindDepartments(QvideoPersonActivity.this, person);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On failure only the loading dialog is hidden; person stays null.
                        hideLoadingDialog();
                    }
                });
    }

    private void initToolbar() {
        // The toolbar's f button routes through onClick to onBackPressed.
        Toolbar toolbar = findViewById(R.id.t);
        toolbar.findViewById(R.id.f).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        initToolbar();

        // Only the audio (d) and video (b) buttons are bound here. The SMS and dial buttons are
        // bound later by updateTelephone, and only when the number is usable.
        findViewById(R.id.d).setOnClickListener(this);
        findViewById(R.id.b).setOnClickListener(this);
    }

    public void startVideoMeeting() {
        if (getPerson() == null) {
            return;
        }
        // A click before the request succeeds does nothing.
        List<String> userIds = new ArrayList<>();
        userIds.add(getPerson().getData().getUserId());
        GroupCallService.getService().startVideoCall(this, userIds);
    }

    public void startAudioMeeting() {
        // Same null guard and single-id list as startVideoMeeting, but for an audio call.
        if (getPerson() == null) {
            return;
        }
        List<String> userIds = new ArrayList<>();
        userIds.add(getPerson().getData().getUserId());
        GroupCallService.getService().startAudioCall(this, userIds);
    }

    @Override
    public void onBackPressed() {
        // finishAfterTransition reverses the enter transition, if any, before finishing.
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.i) {
            // The text comes from the telephone view that updateTelephone fills.
            TextView messageTextView = findViewById(R.id.A);
            if (TextUtils.isEmpty(messageTextView.getText())) {
                return;
            }
            // Passes the telephone text and an empty string to the SMS helper.
            ApkInstaller.sendMessage(v.getContext(), messageTextView.getText().toString(), "");

        } else if (v.getId() == R.id.g) {
            TextView phoneTextView = findViewById(R.id.A);
            if (TextUtils.isEmpty(phoneTextView.getText())) {
                return;
            }
            // Dialing from the telephone view also goes through the confirmation dialog.
            showContactDialog(phoneTextView.getText().toString());


        } else if (v.getId() == R.id.h) {
            TextView officePhoneTextView = findViewById(R.id.B);
            if (TextUtils.isEmpty(officePhoneTextView.getText())) {
                return;
            }
            showContactDialog(officePhoneTextView.getText().toString());


        } else if (v.getId() == R.id.f) {
            onBackPressed();


        }else if(v.getId() == R.id.d) {
            startAudioMeeting();

        }else if(v.getId() == R.id.b){
            startVideoMeeting();
        }
    }

    /**
     * Static bridges like this one let the subscriber's consumer call each update method on the
     * activity.
     */
    public static void bindHeader(final QvideoPersonActivity activity, Person person) {
        activity.updateHeader(person);
    }

    public final void updateHeader(Person person) {
        // Stores the person first. The lines below read getData() without a null check, so the
        // response must carry data.
        bindPerson(person);

        CircleNameTextView header = findViewById(R.id.e);
        header.setOriText(person.getData().getRealName());
        header.setSexText(person.getData().getSex());

        TextView usernameTextView = findViewById(R.id.z);
        // An empty real name is shown as "-".
        usernameTextView.setText(TextUtils.isEmpty(person.getData().getRealName()) ? "-" : person.getData().getRealName());

        String position = buildPositionText(person);
        // With no posts in any department, the position view is hidden.
        if (TextUtils.isEmpty(position)) {
            findViewById(R.id.y).setVisibility(View.GONE);
        } else {
            TextView positionTextView = findViewById(R.id.y);
            positionTextView.setText(position);
        }

        String sex = person.getData().getSex();
        // The cover image changes only when sex equals this exact literal; otherwise it keeps the
        // layout's image.
        if (sex != null && "女".equals(sex)) {
            ImageView cover = findViewById(R.id.j);
            cover.setImageResource(R.mipmap.a);
        }
    }

    public static void bindTelephone(final QvideoPersonActivity activity, Person person) {
        activity.updateTelephone(person);
    }

    public final void updateTelephone(Person person) {
        // A response without data leaves the telephone view and its buttons as laid out.
        if (person.getData() == null) return;

        TextView phoneTextView = findViewById(R.id.A);
        phoneTextView.setText(person.getData().getTelephone());

        // An empty number, or one containing "*" such as a partly masked number, hides both the
        // SMS and dial buttons, though the text is still shown.
        if (TextUtils.isEmpty(person.getData().getTelephone())
                || person.getData().getTelephone().contains("*")) {
            findViewById(R.id.i).setVisibility(View.GONE);
            findViewById(R.id.g).setVisibility(View.GONE);
        } else {
            // This is the only place the SMS and dial buttons get their listener.
            findViewById(R.id.i).setOnClickListener(this);
            findViewById(R.id.g).setOnClickListener(this);
        }
    }

    public static void bindDepartments(final QvideoPersonActivity activity, Person person) {
        activity.updateDepartments(person);
    }

    public final void updateDepartments(Person person) {
        LinearLayout departGroupLayout = findViewById(R.id.m);
        // Clears earlier rows so that binding a second time does not duplicate them.
        departGroupLayout.removeAllViewsInLayout();

        if (person.getData() == null || person.getData().getDepartments() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each department adds a 1dp divider and then a row showing its full name.
        for (Person.DataBean.DepartmentsBean dep : person.getData().getDepartments()) {
            View decorLine = new View(this);
            decorLine.setBackgroundResource(com.telrolia.ecloudbase.R.color.e);
            departGroupLayout.addView(decorLine, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(this, 1.0F)));

            View depNameItem = inflater.inflate(R.layout.o, null, false);
            TextView depNameTextView = depNameItem.findViewById(R.id.v);
            depNameTextView.setText(dep.getFullDepName());
            departGroupLayout.addView(depNameItem);
        }
    }

    /**
     * Joins the non-empty posts of all departments with a one-character separator. For example,
     * posts "A", "" and "B" give "A", the separator, then "B". The result is empty when there is
     * no data, no departments or no posts.
     */
    public final String buildPositionText(Person person) {
        String depaName = "";
        if (person.getData() != null && person.getData().getDepartments() != null
                && person.getData().getDepartments().size() != 0) {
            for (Person.DataBean.DepartmentsBean depa : person.getData().getDepartments()) {
                if (!TextUtils.isEmpty(depa.getUpost()))
                    depaName += depa.getUpost() + "、";
            }
            // Drops the trailing separator; the length check keeps an empty result empty.
            if (depaName.length() > 0) depaName = depaName.substring(0, depaName.length() - 1);
        }

        return depaName;
    }

    public static void bindOfficePhones(final QvideoPersonActivity activity, Person person) {
        activity.updateOfficePhones(person);
    }

    public final void updateOfficePhones(Person person) {
        LinearLayout officePhonesLayout = findViewById(R.id.o);
        // Cleared first, for the same reason as in updateDepartments.
        officePhonesLayout.removeAllViewsInLayout();

        if (person.getData() == null || person.getData().getDepartments() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (Person.DataBean.DepartmentsBean dep : person.getData().getDepartments()) {
            // Departments without an office phone add nothing. With three departments where only
            // one has a phone, exactly one divider and one row are added.
            if (TextUtils.isEmpty(dep.getOfficePhone()))
                continue;
            View decorLine = new View(this);
            decorLine.setBackgroundResource(com.telrolia.ecloudbase.R.color.e);
            officePhonesLayout.addView(decorLine, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(this, 1.0F)));

            View officePhoneItem = inflater.inflate(R.layout.n, null, false);
            TextView officePhoneTextView = officePhoneItem.findViewById(R.id.B);
            officePhoneTextView.setText(dep.getOfficePhone());

            View phoneBt = officePhoneItem.findViewById(R.id.h);
            phoneBt.setTag(dep.getOfficePhone());
            // Each row's button carries its own number in the tag and gets its own
            // weak-referencing listener.
            phoneBt.setOnClickListener(new PhoneClickListener(this));
            officePhonesLayout.addView(officePhoneItem);
        }
    }

    /**
     * Stores the person that the call buttons read; until this runs they do nothing.
     */
    public void bindPerson(Person person) {
        this.person = person;
        // Hide the call buttons when viewing the current user's own profile
        if (AccountConfig.getUserId().equals(getPerson().getData().getUserId())) {
            findViewById(R.id.d).setVisibility(View.GONE);
            findViewById(R.id.b).setVisibility(View.GONE);
        }
    }

    public Person getPerson() {
        return person;
    }
}
