// Stand-in for the XSyte web API, used by the tests and the start command. It serves the three
// calls the app makes (xsytes/xsytes, seasons/seasons, seasons/season) from xsyte-data.json beside
// this file, plus the placeholder image logo.png at /logo.png.
package stubs.xsyteapi

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Reads the JSON data file on each start() into the private classes, mapping its snake_case keys
 * to the camelCase fields, loads the logo from beside it, and binds an HttpServer to the loopback
 * address only; stop() halts it with no delay. Every request goes through handle(). The logo is
 * served without any key. An unknown path gets a 404 before api_key is checked, and an absent or
 * empty key gets a 401. The season call answers 404 when xsyte_id or season_id matches nothing.
 * Replies are Gson-built maps, with most numbers written as strings. A thrown Exception is caught
 * and answered with status 500, and the exchange is closed in every case.
 */
class XSyteApiStub(
    private val port: Int = 8980,
    private val dataFile: File = File("stubs/xsyte-api/xsyte-data.json")
) {
    // The data file: organisations hold their clusters, divisions, teams and seasons; seasons
    // list their team ids and games; games name their away and home team ids.
    private class StubData(val organisations: List<Org>)
    private class Org(
        val id: Int, val domain: String, val name: String, val acronym: String, val city: String,
        val timezone: String, val tzAbbreviation: String, val logoUrl: String,
        val darkColor: String, val lightColor: String,
        val clusters: List<Cluster>, val divisions: List<Division>, val teams: List<Team>, val seasons: List<Season>
    )
    private class Cluster(val id: Int, val longName: String, val shortName: String, val description: String, val logoUrl: String)
    private class Division(
        val id: Int, val clusterId: Int, val longName: String, val shortName: String,
        val description: String, val logoUrl: String, val gameLength: Int
    )
    private class Team(
        val id: Int, val location: String, val fullName: String, val nickname: String, val abbreviation: String,
        val darkColor: String, val lightColor: String, val logoUrl: String
    )
    private class Season(
        val id: Int, val divisionId: Int, val name: String, val description: String, val status: String,
        val teamIds: List<Int>, val games: List<Game>
    )
    private class Game(
        val id: Int, val date: String, val time: String, val away: Int?, val home: Int?,
        val location: String?, val type: String, val result: JsonElement?, val comment: String?
    )

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null

    fun start() {
        val data = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(dataFile.readText(), StubData::class.java)
        val logo = File(dataFile.absoluteFile.parentFile, "logo.png").readBytes()
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/") { exchange -> handle(exchange, data, logo) }
        httpServer.start()
        server = httpServer
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange, data: StubData, logo: ByteArray) {
        try {
            val path = exchange.requestURI.path
            val query = parseQuery(exchange.requestURI.rawQuery)
            val org = data.organisations.find { it.id.toString() == query["xsyte_id"] }
            when {
                path == "/logo.png" -> send(exchange, 200, "image/png", logo)
                path !in listOf("/xsytes/xsytes", "/seasons/seasons", "/seasons/season") ->
                    sendJson(exchange, 404, errorBody("Unknown path $path"))
                query["api_key"].isNullOrEmpty() -> sendJson(exchange, 401, errorBody("Missing api_key"))
                path == "/xsytes/xsytes" ->
                    sendJson(exchange, 200, data.organisations.associate { it.id.toString() to organisationData(it) })
                path == "/seasons/seasons" ->
                    sendJson(exchange, 200, org?.seasons?.map { seasonData(org, it) } ?: emptyList<Any>())
                else -> {
                    val season = org?.seasons?.find { it.id.toString() == query["season_id"] }
                    if (org == null || season == null) {
                        sendJson(exchange, 404, errorBody("Unknown xsyte_id or season_id"))
                    } else {
                        sendJson(exchange, 200, mapOf(
                            "season" to seasonData(org, season),
                            "games" to season.games.map { gameData(org, season, it) },
                            "timezone_information" to timezoneData(org)
                        ))
                    }
                }
            }
        } catch (e: Exception) {
            sendJson(exchange, 500, errorBody("Stub failure: ${e.message}"))
        } finally {
            exchange.close()
        }
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        (rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val parts = it.split("=", limit = 2)
            URLDecoder.decode(parts[0], Charsets.UTF_8) to URLDecoder.decode(parts.getOrElse(1) { "" }, Charsets.UTF_8)
        }

    private fun errorBody(message: String) = mapOf("status" to "error", "message" to message)

    private fun sendJson(exchange: HttpExchange, status: Int, body: Any) =
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun organisationData(org: Org): Map<String, Any> = mapOf(
        "organization" to mapOf(
            "org_id" to "${org.id}", "xsyte_type_id" to "1", "org_name" to org.name, "serno" to "${org.id}",
            "acronym" to org.acronym, "domain" to org.domain, "org_address" to "1 Rink Road", "org_city" to org.city,
            "org_state" to "", "org_postcode" to "0000", "description" to "${org.name} ice hockey",
            "website" to "https://${org.domain}", "org_phone" to "", "email" to "info@${org.domain}",
            "logo" to "logo.png", "dark_color" to org.darkColor, "light_color" to org.lightColor,
            "bg_color" to "#FFFFFF", "custom_header" to "", "membercard_image" to "", "tagline" to "",
            "region" to "", "timezone_id" to org.timezone, "ad_module" to "0", "store_module" to "0",
            "currency_id" to "1", "country_id" to "1", "store_mode" to "0", "paypal" to "", "gateway" to ""
        ),
        "graphic_set" to mapOf("medium" to org.logoUrl),
        "timezone_info" to timezoneData(org)
    )

    private fun timezoneData(org: Org) = mapOf(
        "org_time_style" to "24", "org_timezone" to org.timezone, "org_tz" to org.tzAbbreviation, "ci_timezone" to org.timezone
    )

    // One season joined with its division and cluster; serves both FullSeasonDto and SeasonDto.
    private fun seasonData(org: Org, season: Season): Map<String, String> {
        val division = org.divisions.first { it.id == season.divisionId }
        val cluster = org.clusters.first { it.id == division.clusterId }
        return mapOf(
            "season_id" to "${season.id}", "division_id" to "${division.id}", "season_name" to season.name,
            "season_description" to season.description, "age_date" to "", "gender" to "", "season_status" to season.status,
            "first_place" to "0", "second_place" to "0", "third_place" to "0", "scoring_method" to "1",
            "cluster_id" to "${cluster.id}", "division_long_name" to division.longName,
            "division_short_name" to division.shortName, "division_description" to division.description,
            "division_order" to "${org.divisions.indexOf(division) + 1}", "division_type_id" to "1",
            "minimum_age" to "0", "maximum_age" to "99", "game_length" to "${division.gameLength}",
            "ideal_players" to "15", "division_logo" to "logo.png", "parent_id" to "0", "featured" to "0",
            "sport_id" to "1", "game_segment_type_id" to "1", "game_segment_time" to "${division.gameLength / 3}",
            "cluster_long_name" to cluster.longName, "cluster_short_name" to cluster.shortName,
            "cluster_description" to cluster.description, "cluster_order" to "${org.clusters.indexOf(cluster) + 1}",
            "cluster_logo" to "logo.png", "cluster_status" to "1",
            "division_logo_url" to division.logoUrl, "cluster_logo_url" to cluster.logoUrl
        )
    }

    private fun gameData(org: Org, season: Season, game: Game): Map<String, Any?> {
        val date = LocalDate.parse(game.date)
        val time = if (game.time.isEmpty()) LocalTime.MIDNIGHT else LocalTime.parse(game.time)
        // Home team first: the app makes the first listed team the game's home team.
        val teams = listOfNotNull(game.home, game.away).mapIndexed { index, teamId ->
            require(teamId in season.teamIds) { "team $teamId is not in season ${season.id}" }
            val team = org.teams.first { it.id == teamId }
            mapOf(
                "game_team_id" to "${game.id}${index + 1}", "game_id" to "${game.id}", "team_id" to "${team.id}",
                "is_home" to if (teamId == game.home) "1" else "0", "team_location" to team.location,
                "team_full_name" to team.fullName, "team_nickname" to team.nickname,
                "team_abbreviation" to team.abbreviation, "dark_color" to team.darkColor,
                "light_color" to team.lightColor, "logo_url" to team.logoUrl
            )
        }
        return mapOf(
            "game_id" to "${game.id}", "season_id" to "${season.id}", "date" to game.date, "time" to game.time,
            "round" to "${season.games.indexOf(game) + 1}", "teams" to teams, "comment" to game.comment,
            "game_type" to mapOf("game_type_long" to game.type, "is_game" to "1"),
            "game_result" to game.result,
            "integer_time" to date.atTime(time).atZone(ZoneId.of(org.timezone)).toEpochSecond(),
            "display_date" to date.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.ENGLISH)),
            "display_time" to game.time.ifEmpty { "TBA" },
            "location" to game.location
        )
    }
}
