package api

import com.telrolia.ecloudinspectbase.base.BaseResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexWeatherResponse
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query
import retrofit2.http.Url

/** The clock-in patrol's server calls. */
interface InspectApi {

    /** Deletes the patrol that [token] names on the server. */
    @HTTP(method = "DELETE")
    suspend fun deleteInspectInfo(@Url url: String, @Query("token") token: String): InspectInfoResponse

    /** The user's patrol summary for the home page. */
    @GET
    suspend fun getUserInfo(@Url url: String): BaseResponse<BralaBexUserInfoResponse>

    /** Today's weather at the position. */
    @GET
    suspend fun getWeather(@Url url: String, @Query("lat") lat: Double?, @Query("lng") lng: Double?): BaseResponse<BralaBexWeatherResponse>

    /** The rivers the user may patrol, with their clock-in points. */
    @GET
    suspend fun getRiverTasks(@Url url: String): BaseResponse<List<BralaBexSingleHomeTaskWrapper>>

    /** The course of a river, as [lat, lng] pairs. */
    @GET
    suspend fun getReachTrajectory(@Url url: String, @Query("riverId") riverId: String): BaseResponse<List<List<Double>>>
}

/** The server's answer: code "200" when done, else an error code with a message. */
data class InspectInfoResponse(val code: String? = null, val message: String? = null)
