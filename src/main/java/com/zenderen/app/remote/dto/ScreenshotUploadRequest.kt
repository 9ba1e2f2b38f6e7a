/*
 * Gson request body carrying a Long capture time and the image data as a string under
 * image_base64.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class ScreenshotUploadRequest(
    @SerializedName("captured_at") val capturedAt: Long,
    @SerializedName("image_base64") val imageBase64: String,
)
