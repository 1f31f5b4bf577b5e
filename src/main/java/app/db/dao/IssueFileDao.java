/*
 * Declares the attachment table operations: batch insert and delete, url or path rewrites matched
 * by path, and lookups by uuid, optionally narrowed by type.
 */
package app.db.dao;

import app.db.entity.Attachment2;

import java.util.List;

public interface IssueFileDao {
    void insertIssueFiles(List<Attachment2> issueFileList);

    void deleteIssueFiles(List<Attachment2> issueFiles);

    void updateIssueFileUrl(String path, String url);

    void updateIssueFilePath(String srcPath, String newPath);


    List<Attachment2> findIssueFilesByUuid(String uuid);

    List<Attachment2> findIssueFiles(String uuid, String type);

}
