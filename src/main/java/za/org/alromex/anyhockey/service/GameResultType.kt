/*
 * Models a game result that is either a plain boolean flag or a JSON object whose type and home
 * and away scores Gson maps by name.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

sealed class GameResultType {
    data class GameResultBoolean(val isGame: Boolean): GameResultType()
    data class GameResultObject(@SerializedName("game_result_type") val gameResultType: String,
                                      @SerializedName("home_score") val homeScore: String,
                                      @SerializedName("away_score") val awayScore: String): GameResultType()
}
