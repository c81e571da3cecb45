/*
 * Mutable game record: date, both teams, location, type, season summary, both scores, result and
 * comment.
 */
package za.org.alromex.anyhockey.model

import java.time.ZonedDateTime

class Game(
    var id: Int,
    var date: ZonedDateTime,
    var homeTeam: Team,
    var awayTeam: Team,
    var location: String,
    var type: String,
    var season: SeasonBasic,
    var homeScore: Int,
    var awayScore: Int,
    var result: String,
    var comment: String
)
