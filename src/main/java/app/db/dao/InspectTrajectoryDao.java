package app.db.dao;

import app.db.entity.TrackRecord;

import java.util.List;

/**
 * Trajectory rows grouped by localTorneZoId; every long parameter here is that id.
 */
public interface InspectTrajectoryDao {

    void markUploadSuccess(long localErId);

    List<TrackRecord> getNotUploadedTrajectories(long localErId);

    void deleteByInspectId(long localErId);

    void updateTrajectory(TrackRecord inspectTrajectory);

    List<TrackRecord> getTrajectories(long longValue);

    void insertTrajectory(TrackRecord inspectTrajectory);
}
