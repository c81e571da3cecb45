/*
 * Declares the same four JSON keys, types and property names as TimezoneInfo, so Gson can parse
 * the same object into either class.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

data class TimezoneInformationDto(
    @SerializedName("org_time_style") val orgTimeStyle: String,
    @SerializedName("org_timezone") val orgTimezone: String,
    @SerializedName("org_tz") val orgTz: String,
    @SerializedName("ci_timezone") val ciTimezone: String
)
