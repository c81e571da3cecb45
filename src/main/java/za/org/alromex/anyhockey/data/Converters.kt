/*
 * Converts ZonedDateTime to and from ISO zoned-date-time text so Room can store it in a column.
 */
package za.org.alromex.anyhockey.data

import androidx.room.TypeConverter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class Converters {
    private val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME

    @TypeConverter
    fun fromString(value: String): ZonedDateTime {
        // Throws DateTimeParseException if the stored text is not in this format.
        return ZonedDateTime.parse(value, formatter)
    }

    @TypeConverter
    fun dateToString(date: ZonedDateTime): String {
        return date.format(formatter)
    }
}
