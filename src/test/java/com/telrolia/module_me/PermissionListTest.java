/*
 * Gives the shadow package manager a PermissionInfo for CAMERA and RECORD_AUDIO, grants only
 * CAMERA, opens PermissionListActivity and reads the label and status text of each row on screen.
 * One granted and one denied permission make both status texts appear.
 */
package com.telrolia.module_me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloud.AppStart;
import com.telrolia.module_me.permission.PermissionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the permission list shows each permission that the manifest asks for and whether it is granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionListTest {
    @Test
    public void listsRequestedPermissionsWithTheirGrantStatus() {
        // The system's own permission texts, as a device holds them.
        for (String name : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.nonLocalizedDescription = "system text of " + name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        // RECORD_AUDIO stays denied, so the list must show one row of each status.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = AppStart.start(PermissionListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PermissionListActivity.class));
        RecyclerView list = screen.findViewById(R.id.r);
        // Measuring and laying out the list in a 1080 by 4000 box makes it create its child rows;
        // before layout, getChildCount is 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        // Only rows laid out inside that box are read, so a permission further down would be
        // missing from rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.permission_label)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.permission_status)).getText());
        }
        assertTrue(rows.toString(), rows.contains("访问相机(CAMERA) 已授权"));
        assertTrue(rows.toString(), rows.contains("录音(RECORD_AUDIO) 未授权"));
    }
}
