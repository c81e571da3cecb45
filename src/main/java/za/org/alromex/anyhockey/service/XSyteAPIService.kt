/*
 * Fetches site, season and game data from a remote JSON API and converts the transfer objects into
 * the app's model types. All requests share one OkHttp client whose two interceptors make
 * responses cacheable in the supplied Cache for five minutes. Retrofit builds the API interface
 * from that client and a Gson instance on first use. Each public suspend method reads the API key
 * from the Context's resources, calls one endpoint, logs the cache hit count and maps the result
 * to arrays.
 */
package za.org.alromex.anyhockey.service

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import za.org.alromex.anyhockey.R
import za.org.alromex.anyhockey.model.Competition
import za.org.alromex.anyhockey.model.Division
import za.org.alromex.anyhockey.model.Game
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.SeasonBasic
import za.org.alromex.anyhockey.model.SeasonStatus
import za.org.alromex.anyhockey.model.Syte
import za.org.alromex.anyhockey.model.Team

class XSyteAPIService(private val serviceContext: ServiceContext, baseUrl: String, private val cache: Cache) {

    val okHttpClient = OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(object: okhttp3.Interceptor {
            // Runs before the cache lookup, so asking for max-age 300 (60 * 5) seconds lets OkHttp
            // answer from a stored response up to five minutes old.
            override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                val originalRequest = chain.request()
                val requestBuilder = originalRequest.newBuilder()
                val request = requestBuilder.header("Cache-Control", "public, max-age=" + 60 * 5).build()
                return chain.proceed(request)
            }
        })
        .addNetworkInterceptor(object: okhttp3.Interceptor {
                override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())
                    // replace the server's caching headers so responses are cached for 5 minutes
                    val cacheControl = CacheControl.Builder().maxAge(60 * 5, TimeUnit.SECONDS).build()
                    return response.newBuilder()
                        .removeHeader("pragma")
                        .removeHeader("cache-control")
                        .header("Cache-Control", cacheControl.toString())                    .build()
            }
        })
        .build()

    /**
     * The adapter lets the game result parse into either a score object or a boolean variant,
     * which getSeasonDetails tells apart.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(
        GameResultType::class.java,
        GameResultDeserializer()
    ).create()

    /**
     * Built on first access, through apiService, from the constructor's baseUrl and the caching
     * client.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }

    val apiService: XSyteAPInterface by lazy {
        retrofit.create(XSyteAPInterface::class.java)
    }

    /**
     * Keeps only entries whose domain contains hockeysyte.com; each map key becomes the Syte id,
     * and a non-numeric key makes toInt throw.
     */
    suspend fun getSites(context: Context): Array<Syte> {
        val xsytes = apiService.xsytes(context.getString(R.string.API_KEY))
        Log.i("Cache", "hit count ${cache.hitCount()}")
        return xsytes
            .filter { it.value.organization.domain.contains("hockeysyte.com") }
            .map {
            Syte(
                it.key.toInt(),
                it.value.organization.domain,
                it.value.organization.orgName,
                it.value.timezoneInfo.orgTimezone,
                it.value.graphicSet.medium
            )
        }.toTypedArray()
    }

    /**
     * All game times are read in the organization time zone named by the response, so an unknown
     * zone id makes ZoneId.of throw.
     */
    suspend fun getSeasonDetails(context: Context, xsyteId: Int, seasonId: Int): Pair<Array<Team>, Array<Game>> {
        val gamesDto = apiService.games(context.getString(R.string.API_KEY), xsyteId = xsyteId, seasonId = seasonId)
        Log.i("Cache", "hit count ${cache.hitCount()}")
        val teams = mutableListOf<Team>()
        val zoneId = ZoneId.of(gamesDto.timezoneInformation.orgTimezone)

        val games = gamesDto.games.map {
            val zonedDate = getDateFromComponents(it.date, it.time, zoneId)
            val gameTeams = it.teams.map { team -> Team(team.teamId.toInt(), team.teamFullName, team.logoUrl ) }
            // Comparing ids lists a team once across many games, keeping its first-seen name and
            // logo and first-seen order.
            gameTeams.forEach { team ->
                if (!teams.any { it.id == team.id })
                    teams.add(team)
            }
            // Home 3 and away 1 give "3 - 1"; a boolean or missing result gives empty text.
            val score = when (it.gameResult) {
                is GameResultType.GameResultObject -> { "${it.gameResult.homeScore} - ${it.gameResult.awayScore}"}
                is GameResultType.GameResultBoolean -> { "" }
                null -> { "" }
            }

            val season = SeasonBasic(seasonId, gamesDto.season.seasonName, gamesDto.season.divisionLogoUrl)
            // a game without teams gets one placeholder team on both sides
            val awayTeam = gameTeams.firstOrNull() ?: Team(0, if(it.comment == "") "Team unassigned" else it.comment ?: "Team unassigned", gamesDto.season.divisionLogoUrl)
            // With one listed team, first and last coincide, so that team is both away and home.
            val homeTeam = gameTeams.lastOrNull() ?: awayTeam
            Game(
                it.gameId.toInt(),
                zonedDate,
                awayTeam,
                homeTeam,
                it.location ?: "",
                type = it.gameType.gameTypeLong,
                season = season,
                homeScore = 0,
                awayScore = 0,
                result = score,
                comment = it.comment ?: ""
            )
        }
        return Pair(
            teams.toTypedArray(),
            games.toTypedArray()
        )
    }

    /**
     * Expects a hyphen-separated year-month-day and an hour:minute time; an empty time means
     * midnight, and 19:30 gives 19 h 30 min with zero seconds. Missing or non-numeric parts throw.
     */
    private fun getDateFromComponents(date: String, time: String, zoneId: ZoneId): ZonedDateTime {
        val dateComponents = date.split("-")
        val timeComponents = if(time != "") time.split(":") else listOf("00", "00")

        return ZonedDateTime.of(
            dateComponents[0].toInt(),
            dateComponents[1].toInt(),
            dateComponents[2].toInt(),
            timeComponents[0].toInt(),
            timeComponents[1].toInt(),
            0,
            0,
            zoneId
        )
    }

    /**
     * Maps every season returned for the site id; the site argument names the Competition, a null
     * cluster name becomes empty, and the path is /season/ plus the id.
     */
    suspend fun getActiveSeasons(context: Context, siteId: Int, site: String): Array<Season> {
        val seasons = apiService.seasons(context.getString(R.string.API_KEY), xsyteId = siteId)
        Log.i("Cache", "hit count ${cache.hitCount()}")
        return seasons.map {
            Season(
                it.seasonId.toInt(),
                it.seasonName,
                it.seasonStatus.toEnumIgnoreCase<SeasonStatus>(),
                Division(it.divisionLongName,
                    Competition(
                        site,
                        it.clusterLongName ?: "",
                        it.clusterLogoUrl
                    ),
                    it.divisionLogoUrl
                ),
                "/season/${it.seasonId}"
            )
        }.toTypedArray()
    }

    /**
     * Matches names ignoring case; first throws NoSuchElementException when no constant matches.
     */
    private inline fun <reified T : Enum<T>> String.toEnumIgnoreCase(): T =
        enumValues<T>().first { it.name.equals(this, ignoreCase = true) }
}
