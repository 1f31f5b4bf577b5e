package com.telrolia.inspect_for_river.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One track point of a patrol: [reachId] is the patrol it belongs to, [trajectoryData] the point
 * (app.model.upload.UploadRecord) as JSON; [orgId] and [userInfo] the org and user who walked it.
 */
@Entity(tableName = "bralaBexRiverTrajectory")
data class BralaBexRiverTrajectory(
    @PrimaryKey val id: String,
    val orgId: String,
    val userInfo: String,
    val reachId: String,
    val trajectoryData: String
)
