package upload

/** Sends a patrol's track points that the server has not got yet. */
abstract class TaskItemService {
    abstract suspend fun uploadTrajectory(taskId: String)
}
