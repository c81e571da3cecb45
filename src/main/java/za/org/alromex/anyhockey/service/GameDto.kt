/*
 * Gson maps the snake_case JSON keys onto these fields by their SerializedName. Only comment,
 * game_result and location are declared nullable. game_result is typed as GameResultType, whose
 * object and boolean variants match the two shapes that GameResultDeserializer reads.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

data class GameDto(
    @SerializedName("game_id") val gameId: String,
    @SerializedName("season_id") val seasonId: String,
    @SerializedName("date") val date: String,
    @SerializedName("time") val time: String,
    @SerializedName("round") val round: String,
    @SerializedName("teams") val teams: List<TeamDto>,
    @SerializedName("comment") val comment: String?,
    @SerializedName("game_type") val gameType: GameTypeDto,
    @SerializedName("game_result") val gameResult: GameResultType?,
    @SerializedName("integer_time") val integerTime: Long,
    @SerializedName("display_date") val displayDate: String,
    @SerializedName("display_time") val displayTime: String,
    @SerializedName("location") val location: String?
)
