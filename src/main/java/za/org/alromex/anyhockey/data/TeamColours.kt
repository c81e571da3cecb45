/*
 * Room entity giving each team a hex colour, keyed by teamId and site together.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Entity

@Entity(
    primaryKeys = ["teamId","site"],
)
data class TeamColours(
    val teamId: Int,
    val site: String,
    val teamColorHex: String
)
