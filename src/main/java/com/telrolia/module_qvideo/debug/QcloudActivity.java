/*
 * An empty activity that only runs the base creation step and sets no content view.
 */
package com.telrolia.module_qvideo.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class QcloudActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
