package app.inspect2

import com.amap.api.maps.model.LatLng
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation
import config.IssueConfigHolder
import entity.InspectInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The clock-in points of a patrol (from its relation JSON), each with the clock-in made there, if
 * any: the latest report of the clock-in form's type that names the point.
 */
object ClockInRepository {

    /** Reads the database: call it off the main thread. */
    fun getClockInPoints(inspect: InspectInfo): List<BralaBexClockInPoint> {
        val points = inspect.relationJson?.let {
            BralaBexInspectRelation.parseToTorneZoRelation(it)
        }?.clockInPointList.orEmpty()
        if (points.isEmpty()) return emptyList()
        val clockIns = IssueConfigHolder.currentConfig()?.type?.let {
            InspectDatabase.getInstance().issueDao().findByType(inspect.inspectId, it)
        }.orEmpty()
        return points.mapIndexed { index, point ->
            val id = point.id ?: index.toString()
            BralaBexClockInPoint(
                id = id,
                name = point.pointName ?: "",
                position = LatLng(point.lat ?: 0.0, point.lng ?: 0.0),
                validDistance = point.pointRadius ?: 0.0,
                autoClockIn = point.autoClockIn == true,
                bindIssue = clockIns.lastOrNull { it.taskItemTaskId == id }
            )
        }
    }

    suspend fun loadClockInPoints(inspect: InspectInfo): List<BralaBexClockInPoint> =
        withContext(Dispatchers.IO) { getClockInPoints(inspect) }
}
