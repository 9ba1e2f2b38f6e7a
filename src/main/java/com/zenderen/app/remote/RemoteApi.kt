/*
 * Declares the suspend HTTP calls the device makes to the remote control backend: pairing,
 * heartbeat, command polling and acknowledgement, uploads, and the update manifest. Each method
 * returns Retrofit's Response wrapper, so a non-2xx reply does not throw and callers must check
 * isSuccessful. Network failures still surface as exceptions.
 */
package com.zenderen.app.remote

import com.zenderen.app.remote.dto.CommandAckRequest
import com.zenderen.app.remote.dto.CommandDto
import com.zenderen.app.remote.dto.CrashUploadRequest
import com.zenderen.app.remote.dto.HeartbeatAck
import com.zenderen.app.remote.dto.HeartbeatDto
import com.zenderen.app.remote.dto.LogUploadRequest
import com.zenderen.app.remote.dto.PairInitRequest
import com.zenderen.app.remote.dto.PairInitResponse
import com.zenderen.app.remote.dto.PairStatusResponse
import com.zenderen.app.remote.dto.ScreenshotUploadRequest
import com.zenderen.app.remote.dto.UpdateManifestDto

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit interface for the Remote Control backend.
 *
 * Authenticated endpoints take @Header(Authorization) with the "Bearer <token>" value.
 * Endpoints that precede the token (pairInit, pairStatus, fetchUpdateManifest) omit it.
 *
 * @Url-annotated paths are fully-resolved absolute URLs built by [RemoteEndpoints].
 */
interface RemoteApi {

    @POST
    suspend fun pairInit(
        @Url url: String,
        @Body body: PairInitRequest,
    ): Response<PairInitResponse>

    @GET
    suspend fun pairStatus(
        @Url url: String,
    ): Response<PairStatusResponse>

    /**
     * The auth argument is the whole header value, for example RemoteEndpoints.bearer("abc")
     * yields "Bearer abc", and body() is null when the reply is not successful.
     */
    @POST
    suspend fun sendHeartbeat(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: HeartbeatDto,
    ): Response<HeartbeatAck>

    /**
     * A null body() on a failed reply is distinct from an empty list in a successful one.
     */
    @GET
    suspend fun fetchCommands(
        @Url url: String,
        @Header("Authorization") auth: String,
    ): Response<List<CommandDto>>

    /**
     * The Unit return type discards any reply body, so success is judged by the status code alone,
     * as for the three upload calls below.
     */
    @POST
    suspend fun ackCommand(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: CommandAckRequest,
    ): Response<Unit>

    @POST
    suspend fun uploadLogs(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: LogUploadRequest,
    ): Response<Unit>

    @POST
    suspend fun uploadCrashes(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: CrashUploadRequest,
    ): Response<Unit>

    @POST
    suspend fun uploadScreenshot(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: ScreenshotUploadRequest,
    ): Response<Unit>

    /**
     * Like pairing, this sends no Authorization header, so it can be called without a stored
     * token.
     */
    @GET
    suspend fun fetchUpdateManifest(
        @Url url: String,
    ): Response<UpdateManifestDto>
}
