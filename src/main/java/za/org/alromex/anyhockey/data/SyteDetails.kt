/*
 * Room entity for the syte_details table, keyed by an integer id; the image URL and the site may
 * be null.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "syte_details")
data class SyteDetails(
    @PrimaryKey val id : Int,
    val name: String,
    val imageUrl: String?,
    val timeZone: String,
    val site: String?
)
