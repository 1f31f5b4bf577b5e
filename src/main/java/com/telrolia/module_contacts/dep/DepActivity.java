/*
 * Shows one department's contacts in a ContactsFragment under a header taken from the "title"
 * extra, and passes all extras on as the fragment's arguments. The fragment is created only on
 * first launch; after recreation the fragment manager restores the existing one with its state.
 */
package com.telrolia.module_contacts.dep;

import android.os.Bundle;
import android.widget.TextView;

import app.contacts4.ContactsFragment;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_contacts.R;

/**
 * 一个部门的通讯录："title" 为部门名，其余参数（depId、dep_url、personurl）交给 ContactsFragment。
 */
@Router(path = "/contacts/dep")
public class DepActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_dep);
        // An empty bundle stands in when there are no extras, so the title becomes blank and the
        // fragment still gets non-null arguments.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.tvTitle)).setText(extras.getString("title", ""));
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            ContactsFragment fragment = new ContactsFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
        }
    }
}
