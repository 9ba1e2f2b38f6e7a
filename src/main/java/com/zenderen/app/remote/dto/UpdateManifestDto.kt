/*
 * Gson model of an update manifest: a version name and numeric code, a url with its sha256 string,
 * a mandatory flag defaulting to false in the Kotlin constructor, and optional release notes.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class UpdateManifestDto(
    @SerializedName("version_name") val versionName: String,
    @SerializedName("version_code") val versionCode: Long,
    @SerializedName("url") val url: String,
    @SerializedName("sha256") val sha256: String,
    @SerializedName("mandatory") val mandatory: Boolean = false,
    @SerializedName("release_notes") val releaseNotes: String? = null,
)
