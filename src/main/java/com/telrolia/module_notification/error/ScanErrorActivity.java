/*
 * Shows an error text passed in the "errorContent" extra under a toolbar with a title and a back
 * control. onCreate sets the layout, wires the toolbar and then fills the text.
 * QrCodeActivity.showError reaches it through the "/notification/scanerror" route.
 */
package com.telrolia.module_notification.error;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

@Router(path = "/notification/scanerror")
public class ScanErrorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setupViews and initData both look up views by id.
        setContentView(R.layout.i);
        setupViews();
        initData();
    }

    private void setupViews() {
        initToolbar();
    }

    private void initData() {
        Bundle extra = getIntent().getExtras();
        String errorContent = extra.getString("errorContent", "");
        // TextUtils.isEmpty treats a null value and "" alike. In either case the text view keeps
        // whatever its layout gives it.
        if (!TextUtils.isEmpty(errorContent)) {
            TextView tvError = findViewById(R.id.j0);
            tvError.setText(errorContent);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.O);
        TextView title = toolbar.findViewById(R.id.o0);
        View backLayout = toolbar.findViewById(R.id.m);
        backLayout.setOnClickListener(this);
        title.setText(getString(R.string.k));
        // The toolbar is installed as the action bar only after its title and back listener are
        // set.
        setSupportActionBar(toolbar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is registered with this listener, so any other id is ignored.
        if (id == R.id.m) {
            onBackPressed();
        }
    }
}
