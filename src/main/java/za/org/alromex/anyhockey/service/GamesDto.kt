package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

/**
 * Answer of seasons/season: the season, its games and the organisation's time zone.
 */
data class GamesDto(
    @SerializedName("season") val season: SeasonDto,
    @SerializedName("games") val games: List<GameDto>,
    @SerializedName("timezone_information") val timezoneInformation: TimezoneInformationDto
)
