package api

import com.telrolia.ecloudinspectbase.base.BaseResponse
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexVehicleSpeedLimitResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexWeatherResponse
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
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

    /** The org's report forms named by [configCode], with its minimum patrol duration. */
    @GET
    suspend fun getIssueForms(@Url url: String, @Query("configCode") configCode: String): BaseResponse<IssueFormsResponse>

    /** The course of a river, as [lat, lng] pairs. */
    @GET
    suspend fun getReachTrajectory(@Url url: String, @Query("riverId") riverId: String): BaseResponse<List<List<Double>>>

    /** The speed limit (km/h) of each means of transport. */
    @GET
    suspend fun getVehicleSpeedLimits(@Url url: String): BaseResponse<List<BralaBexVehicleSpeedLimitResponse>>

    /** Sends an ended patrol; the answer carries the token the server keeps it under. */
    @POST
    suspend fun uploadInspectInfo(@Url url: String, @Body inspect: Map<String, @JvmSuppressWildcards Any?>): InspectInfoResponse

    /** Sends a photo or video of a report; the answer is its address on the server. */
    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part file: MultipartBody.Part): BaseResponse<String?>

    /** Sends a report made during a patrol (a clock-in, a quick photo report or an issue, with its handling). */
    @POST
    suspend fun uploadIssue(@Url url: String, @Body report: JsonObject): BaseResponse<Any?>

    /** Sends track points of a running patrol ({"inspectId", "points": [{"id","lat","lng","time"}]}). */
    @POST
    suspend fun uploadTrajectory(@Url url: String, @Body trajectory: JsonObject): BaseResponse<Any?>
}

/** The server's answer: code "200" when done, else an error code with a message. */
data class InspectInfoResponse(val code: String? = null, val message: String? = null, val token: String? = null)

/** The clock-in form, the quick photo report form and the minimum duration of a patrol in minutes. */
data class IssueFormsResponse(val clockIn: IssueConfig? = null, val photo: IssueConfig? = null, val minDuration: Int? = null)
