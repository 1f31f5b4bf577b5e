/*
 * Shows a standalone screen for stored records: it inflates its layout, sets a fixed title and
 * finishes when the back icon is tapped.
 */
package com.telrolia.module_ytinspect.start.cache;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.module_ytinspect.R;

@Route(path = "/ytinspect/cache")
/**
 * @desc 缓存记录
 */
public class CacheActivity extends AppCompatActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText("暂存记录");
        // The back icon only closes this activity; no result is returned to the caller.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
