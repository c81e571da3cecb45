/*
 * Bundles an organization with its graphic set and timezone info, which Gson reads from the
 * graphic_set and timezone_info keys.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

data class OrganizationData (
    val organization: Organization,
    @field:SerializedName("graphic_set")
    val graphicSet: GraphicSet,
    @field:SerializedName("timezone_info")
    val timezoneInfo: TimezoneInfo
)
