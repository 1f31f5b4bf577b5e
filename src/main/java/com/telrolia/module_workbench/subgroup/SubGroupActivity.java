/*
 * Shows a titled screen that hosts SubGroupFragment. The title comes from the intent's title
 * extra, and the close button finishes the activity. The parent_workbenchmenu parcelable extra is
 * passed on to the fragment as its argument under the same key.
 */
package com.telrolia.module_workbench.subgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_workbench.R;

import subgroup.SubGroupFragment;

public class SubGroupActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subGroupLayout);
        initUi();
    }

    private void initUi() {
        bindHeader();
        loadFragment();
    }

    private void bindHeader() {
        ((TextView) findViewById(R.id.titleView)).setText(getIntent().getStringExtra("title"));
        // The activity itself is the listener, so onClick must check which view was tapped.
        findViewById(R.id.closeButton).setOnClickListener(this);
    }

    public final void loadFragment() {
        // After a recreation the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null) {
            return;
        }
        Fragment fragment = new SubGroupFragment();
        Bundle bundle = new Bundle();
        // If the intent lacks the extra, getParcelableExtra returns null and null is stored under
        // the key.
        bundle.putParcelable("parent_workbenchmenu", getIntent().getParcelableExtra(
                "parent_workbenchmenu"));
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled; any other view passed here is ignored.
        if (view.getId() == R.id.closeButton) {
            finish();
        }
    }
}
