/*
 * Declares three Retrofit GET endpoints: the site map, one site's season list, and one season's
 * games. Each sends a fixed User-Agent header with api_key and format query parameters, format
 * defaulting to json.
 */
package za.org.alromex.anyhockey.service

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface XSyteAPInterface {

    @Headers("User-Agent: AuthorizedAPIAgent")
    @GET("xsytes/xsytes")
    suspend fun xsytes(@Query("api_key") apiKey: String, @Query("format") format: String = "json"): MutableMap<String, OrganizationData>

    @Headers("User-Agent: AuthorizedAPIAgent")
    @GET("seasons/seasons")
    suspend fun seasons(
        @Query("api_key") apiKey: String,
        @Query("format") format: String = "json",
        @Query("xsyte_id") xsyteId: Int
    ): Array<FullSeasonDto>

    @Headers("User-Agent: AuthorizedAPIAgent")
    @GET("seasons/season")
    suspend fun games(
        @Query("api_key") apiKey: String,
        @Query("format") format: String = "json",
        @Query("xsyte_id") xsyteId: Int,
        @Query("season_id") seasonId: Int
    ): GamesDto
}
