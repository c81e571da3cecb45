/*
 * Holds one season record read from JSON, combining the season's details with its division's and
 * cluster's names, descriptions and logo URLs, and binds each property to a snake_case JSON key
 * through Gson's SerializedName.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

/**
 * Only the two cluster names are declared nullable, so they are the only fields typed as possibly
 * absent; game length is kept as a String.
 */
data class SeasonDto(

    @SerializedName("division_id")
    val divisionId: String,

    @SerializedName("season_name")
    val seasonName: String,

    @SerializedName("season_description")
    val seasonDescription: String,

    @SerializedName("season_status")
    val seasonStatus: String,

    @SerializedName("division_long_name")
    val divisionLongName: String,

    @SerializedName("division_short_name")
    val divisionShortName: String,

    @SerializedName("division_description")
    val divisionDescription: String,

    @SerializedName("game_length")
    val gameLength: String,

    @SerializedName("cluster_long_name")
    val clusterLongName: String?,

    @SerializedName("cluster_short_name")
    val clusterShortName: String?,

    @SerializedName("cluster_logo_url")
    val clusterLogoUrl: String,

    @SerializedName("division_logo_url")
    val divisionLogoUrl: String
)
