/*
 * Starts the project list directly with an explicit intent, waits until its adapter holds ten
 * rows, then checks the rendered text and the first row's number.
 */
package com.telrolia.patrolcore;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloud.AppStart;
import com.telrolia.patrolcore.project.view.InspectProjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project list (the first commit's demo data: ten projects of the signed-in user). */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    @Test
    public void listsTheDemoProjects() throws Exception {
        Activity projects = AppStart.start(InspectProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectProjectListActivity.class));
        RecyclerView list = projects.findViewById(R.id.rvProjectShow);
        // The adapter may not be attached yet, so it is checked for null before its rows are
        // counted.
        InspectPatrolTest.waitFor("projects listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The extra idle lets the rows be drawn before their text is captured.
        AppStart.idle(Duration.ofMillis(200));
        List<String> texts = AppStart.capture(projects, "patrol_projects");
        assertTrue(texts.toString(), texts.contains("我是第1个工程"));
        // Row 0 shows "1", so the numbers count from one, not from zero.
        assertEquals("1", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvProjectNumber)).getText().toString());
    }
}
