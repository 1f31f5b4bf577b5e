package api

import retrofit2.http.HTTP
import retrofit2.http.Query
import retrofit2.http.Url

/** The clock-in patrol's server calls. */
interface InspectApi {

    /** Deletes the patrol that [token] names on the server. */
    @HTTP(method = "DELETE")
    suspend fun deleteInspectInfo(@Url url: String, @Query("token") token: String): InspectInfoResponse
}

/** The server's answer: code "200" when done, else an error code with a message. */
data class InspectInfoResponse(val code: String? = null, val message: String? = null)
