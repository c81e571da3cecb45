/*
 * Holds one season record read from JSON with Gson. It flattens the season's own fields together
 * with those of its division and its cluster into a single object. Each property is filled from
 * the snake_case key named in its @SerializedName annotation. Renaming a Kotlin property therefore
 * leaves the JSON mapping intact, but editing an annotation string changes which key is read.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

/**
 * Every property is a String, including ids, ages, lengths and order values, so callers must parse
 * them before doing arithmetic or numeric sorting; for example, sorting divisionOrder as text puts
 * "10" before "2". Only the cluster long name, short name and description are declared nullable.
 * Gson sets fields by reflection instead of checking Kotlin nullability, so a key missing from the
 * JSON can leave even a non-null property holding null.
 */
data class FullSeasonDto(
        @SerializedName("season_id")
        val seasonId: String,
        @SerializedName("division_id")
        val divisionId: String,
        @SerializedName("season_name")
        val seasonName: String,
        @SerializedName("season_description")
        val seasonDescription: String,
        @SerializedName("age_date")
        val ageDate: String,
        @SerializedName("gender")
        val gender: String,
        @SerializedName("season_status")
        val seasonStatus: String,
        @SerializedName("first_place")
        val firstPlace: String,
        @SerializedName("second_place")
        val secondPlace: String,
        @SerializedName("third_place")
        val thirdPlace: String,
        @SerializedName("scoring_method")
        val scoringMethod: String,
        @SerializedName("cluster_id")
        val clusterId: String,
        @SerializedName("division_long_name")
        val divisionLongName: String,
        @SerializedName("division_short_name")
        val divisionShortName: String,
        @SerializedName("division_description")
        val divisionDescription: String,
        @SerializedName("division_order")
        val divisionOrder: String,
        @SerializedName("division_type_id")
        val divisionTypeId: String,
        @SerializedName("minimum_age")
        val minimumAge: String,
        @SerializedName("maximum_age")
        val maximumAge: String,
        @SerializedName("game_length")
        val gameLength: String,
        @SerializedName("ideal_players")
        val idealPlayers: String,
        @SerializedName("division_logo")
        val divisionLogo: String,
        @SerializedName("parent_id")
        val parentId: String,
        @SerializedName("featured")
        val featured: String,
        @SerializedName("sport_id")
        val sportId: String,
        @SerializedName("game_segment_type_id")
        val gameSegmentTypeId: String,
        @SerializedName("game_segment_time")
        val gameSegmentTime: String,
        @SerializedName("cluster_long_name")
        val clusterLongName: String?,
        @SerializedName("cluster_short_name")
        val clusterShortName: String?,
        @SerializedName("cluster_description")
        val clusterDescription: String?,
        @SerializedName("cluster_order")
        val clusterOrder: String,
        @SerializedName("cluster_logo")
        val clusterLogo: String,
        @SerializedName("cluster_status")
        val clusterStatus: String,
        @SerializedName("division_logo_url")
        val divisionLogoUrl: String,
        @SerializedName("cluster_logo_url")
        val clusterLogoUrl: String
)
