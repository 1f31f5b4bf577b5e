/*
 * Hosts the workbench screen. After setting its layout, it asks the router for the route
 * /workbench/entry and, when the result carries a fragment, shows that fragment in
 * fragmentContainer.
 */
package com.telrolia.module_workbench.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bootstrap.AppUtils;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.module_workbench.R;

import util.ScreenUtil;

/**
 * 工作台
 */
public class WorkBenchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.init(this);
        setContentView(R.layout.workBenchLayout);
        RouterCallback callback = new RouterCallback() {
            @Override
            public void onResult(Result result) {
                Fragment fragment = result.getFragment();
                // A result without a fragment leaves the container empty.
                if (fragment != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // replace removes whatever fragment the container already holds, so a fragment
                    // restored after recreation is not stacked under the new one.
                    transaction.replace(R.id.fragmentContainer, fragment);
                    transaction.commit();
                }
            }
        };
        AppUtils.route("/workbench/entry").start(this, callback);
    }
}
