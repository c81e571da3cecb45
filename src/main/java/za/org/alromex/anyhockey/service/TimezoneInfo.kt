/*
 * Carries an organisation's time style and timezone strings, which Gson binds from their
 * snake_case JSON keys through @SerializedName.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

data class TimezoneInfo(
    @SerializedName("org_time_style") val orgTimeStyle: String,
    @SerializedName("org_timezone") val orgTimezone: String,
    @SerializedName("org_tz") val orgTz: String,
    @SerializedName("ci_timezone") val ciTimezone: String
)
