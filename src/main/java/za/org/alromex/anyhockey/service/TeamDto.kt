/*
 * Holds one team's side of a game as Gson reads it from JSON, with @SerializedName mapping each
 * snake_case key to a camelCase property.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

/**
 * Every field, isHome included, is a non-null String, but Gson sets fields by reflection, so a key
 * missing from the JSON can still leave a field null.
 */
data class TeamDto(
    @SerializedName("game_team_id") val gameTeamId: String,
    @SerializedName("game_id") val gameId: String,
    @SerializedName("team_id") val teamId: String,
    @SerializedName("is_home") val isHome: String,
    @SerializedName("team_location") val teamLocation: String,
    @SerializedName("team_full_name") val teamFullName: String,
    @SerializedName("team_nickname") val teamNickname: String,
    @SerializedName("team_abbreviation") val teamAbbreviation: String,
    @SerializedName("dark_color") val darkColor: String,
    @SerializedName("light_color") val lightColor: String,
    @SerializedName("logo_url") val logoUrl: String
)
