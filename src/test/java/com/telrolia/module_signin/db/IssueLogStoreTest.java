/*
 * Writes two handling steps for one issue, one step for another issue, and a photo attachment
 * under the second step's uuid, then reads the first issue's steps back and deletes them. Every
 * read and write goes through Patrols.db, which runs it on a worker thread, because Room will not
 * query on the main thread.
 */
package com.telrolia.module_signin.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.db.dao.IssueFileHelper;
import app.db.dao.RiverIssueProcessRepo;
import app.db.entity.Attachment2;
import app.db.entity.IssueLog;

import static com.telrolia.module_signin.Patrols.db;
import static org.junit.Assert.assertEquals;

/**
 * Keep data locally: the handling steps of an issue (StoredItemDao, one interface now)
 * come back newest first, and deleting an issue's steps removes their attachments too and leaves
 * other issues' steps alone.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueLogStoreTest {

    /**
     * Only the issue uuid, step uuid and status are set. The id the test later looks up is the one
     * the stored row comes back with.
     */
    private static IssueLog step(String issue, String uuid, String status) {
        IssueLog log = new IssueLog();
        log.issueUuid = issue;
        log.uuid = uuid;
        log.status = status;
        return log;
    }

    @Test
    public void stepsComeNewestFirstAndGoWithTheirFiles() {
        // The attachment's uuid is the same as step 2's uuid, which is how deleting issue a's
        // steps is expected to reach it. The check near the end reads files by "store-step-2".
        Attachment2 photo = new Attachment2();
        photo.uuid = "store-step-2";
        photo.path = "/sdcard/deal.jpg";
        photo.type = "picture";
        // Step 1 is saved before step 2, so newest-first order puts step-2 at index 0 and step-1
        // at index 1.
        db(() -> {
            RiverIssueProcessRepo.saveAll(Arrays.asList(step("store-issue-a", "store-step-1", "马上处理"), step("store-issue-a", "store-step-2", "已处理")));
            RiverIssueProcessRepo.save(step("store-issue-b", "store-step-3", "待处理"));
            IssueFileHelper.insertIssueFiles(Arrays.asList(photo));
            return true;
        });
        List<IssueLog> steps = db(() -> RiverIssueProcessRepo.queryByIssueUuid("store-issue-a"));
        assertEquals(2, steps.size());
        assertEquals("store-step-2", steps.get(0).uuid);
        // Looks up the second listed row by the id the query returned, checking that the id leads
        // back to step-1's record and its status.
        assertEquals("马上处理", db(() -> RiverIssueProcessRepo.queryById(steps.get(1).id)).status);

        db(() -> { RiverIssueProcessRepo.deleteFilesAndRecords("store-issue-a"); return true; });
        assertEquals(0, db(() -> RiverIssueProcessRepo.queryByIssueUuid("store-issue-a")).size());
        assertEquals(0, db(() -> IssueFileHelper.getIssueFiles("store-step-2")).size());
        // Issue b's single step must outlive the deletion of issue a's steps.
        assertEquals(1, db(() -> RiverIssueProcessRepo.queryByIssueUuid("store-issue-b")).size());
    }
}
