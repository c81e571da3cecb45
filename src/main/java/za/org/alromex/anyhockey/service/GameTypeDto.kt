/*
 * Holds a game type's long name and its is_game flag, both as strings.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

data class GameTypeDto(@SerializedName("game_type_long") val gameTypeLong: String,
                       @SerializedName("is_game") val isGame: String)
