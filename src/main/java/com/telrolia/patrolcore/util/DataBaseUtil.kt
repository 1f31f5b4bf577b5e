/*
 * Holds the process-wide database and four repositories, each built on a DAO from that one
 * database. initRepository must run before any property or getter here is read; reading a lateinit
 * property first throws UninitializedPropertyAccessException.
 */
package com.telrolia.patrolcore.util

import android.annotation.SuppressLint
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.database.InspectDatabase
import com.telrolia.patrolcore.database.repository.AttachmentRepository
import com.telrolia.patrolcore.database.repository.InspectRepository
import com.telrolia.patrolcore.database.repository.IssueRepository
import com.telrolia.patrolcore.database.repository.TrajectoryRepository

object DataBaseUtil {
    @SuppressLint("StaticFieldLeak")
    lateinit var inspectRepository: InspectRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var trajectoryRepository: TrajectoryRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var attachmentRepository: AttachmentRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var issueRepository: IssueRepository
    lateinit var inspectDatabase: InspectDatabase

    /**
     * The database comes from PatrolCore.application. Calling this again replaces all four
     * repositories with new instances built over whatever getDatabase returns.
     */
    fun initRepository() {
        inspectDatabase = InspectDatabase.getDatabase(PatrolCore.application)
        inspectRepository = InspectRepository(inspectDatabase.inspectDao())
        trajectoryRepository = TrajectoryRepository(inspectDatabase.trajectoryDao())
        attachmentRepository = AttachmentRepository(inspectDatabase.attachmentDao())
        issueRepository = IssueRepository(inspectDatabase.issueDao())
    }

    // Java-style getters that Kotlin callers use.
    @JvmName("inspectRepositoryOf") fun getInspectRepository() = inspectRepository
    /**
     * Each JvmName is needed because the property's own getter already compiles to the name getX.
     * A second method with that name and no parameters would clash on the JVM.
     */
    @JvmName("trajectoryRepositoryOf") fun getTrajectoryRepository() = trajectoryRepository
    @JvmName("attachmentRepositoryOf") fun getAttachmentRepository() = attachmentRepository
    @JvmName("issueRepositoryOf") fun getIssueRepository() = issueRepository
}
