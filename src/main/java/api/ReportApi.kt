package api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The big-data report API: one event as JSON, signed (see BigDataReporter.sign) with its ts. */
interface ReportApi {
    @POST("api/v1/report/event")
    suspend fun reportEvent(
        @Header("ts") ts: Long,
        @Header("sign") sign: String,
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    )
}
